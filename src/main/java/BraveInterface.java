/*
 * Runs the game's front-end screens on a 240x400 canvas: logos, sound prompt, title, main menu,
 * level select, story, help, confirmations, pause menu and loading screen. The page field drives
 * everything. loadInterface fetches that page's assets, setPageData sets its labels and menu
 * bounds, handleInterfaceKeys turns soft keys, fire and pointer taps into page changes, and paint
 * sends each frame to the matching draw routine. A page change here is made by assigning page and
 * then calling setPageData, so the new page's assets and defaults are in place before the next
 * paint. The static loadCounter is shared by several screens as a frame counter, and game progress
 * lives in static BraveCanvas fields that some handlers copy and persist with canvas.saveData(1).
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.Resources;
import jg.input.PointerInputEventManager;
import jg.util.text.RichFont;

public class BraveInterface implements BraveConstants {
    /**
     * Owning canvas; it supplies key and pointer state, fonts, text drawing, the translation table
     * and the starting page number.
     */
    public BraveCanvas canvas;
    /**
     * Current screen id, read by loadInterface, setPageData, handleInterfaceKeys and paint; it
     * must be set before setPageData is called.
     */
    int page;
    /**
     * Static, so every instance shares it. It times the logo sequence on page 0, the blinking
     * prompt on page 3 and the character slide on page 4. It gates main-menu input until it
     * reaches 51, and drawLoading acts when it equals 12.
     */
    public static short loadCounter = 0;
    /**
     * Added to the right edge of the character image in drawMainMenu; it grows by 25 every other
     * frame during a selection animation and is reset to 0 for each new selection.
     */
    short meridaXFactor = 0;
    /**
     * Translation key of the heading drawn on the confirmation, pause-confirmation and story
     * pages.
     */
    short textHeadingId = 0;
    /**
     * On the story page this is both the key of the scrolling body text and the step marker: 135,
     * 136 and 137 choose the image and 137 is the last step.
     */
    short textSubHeadingId = 0;
    /**
     * Y position of the heading; on the level-select and pause pages it is also the y of the first
     * menu row.
     */
    short textHeadingY = 0;
    short textSubHeadingY = 0;
    /**
     * Translation keys of the left and right soft key labels; 0 means the label is not drawn.
     */
    short buttonLSK = 0;
    short buttonRSK = 0;
    /**
     * Inclusive bounds of the visible rows. On page 4 start is 0 only when a continue save exists.
     * On page 15 they are translation keys 96..98, while menuSelectedId holds an offset 0..2 from
     * menuStartId.
     */
    byte menuStartId = 0;
    byte menuEndId = 0;
    byte menuSelectedId = 0;
    /**
     * Level-select row last chosen; set back to 0 when a new game or the story path starts.
     */
    byte interfaceLevel = 0;
    /**
     * Static sound switch flipped by main-menu row 4 and pause row 1; it selects the ON/OFF label
     * and the sound indicator frames.
     */
    public static boolean soundEnable = false;
    /**
     * Copy of BraveCanvas.rmsContinue taken when page 4 is set up. When true the main menu shows a
     * continue row at index 0, and new game or level select first go through confirmation page 9.
     */
    boolean continueOption = false;
    /**
     * Set when a main-menu row is picked; the next input pass after the selection animation ends
     * performs that row's action and clears it.
     */
    boolean menuSelectFlag = false;
    /**
     * Result of the last AnimPlayer.update on the current page. While true most keys are ignored
     * and the soft key labels are hidden.
     */
    boolean menuAnimationPlaying = false;
    /**
     * Set when fire is pressed on the title page so the press is handled once and the blinking
     * prompt stops.
     */
    boolean buttonpress = false;
    /**
     * Allows drawMainMenu to slide the character image; row 4 (sound toggle) leaves it false so
     * the image stays put.
     */
    boolean meridaAnimationFlag = false;
    public static Image img_igLogo;
    public static Image clientLogoOne;
    public static Image imgBg;
    public static Image imgInterfacemerida;
    public static Image storyImg;
    public AnimSet titleAnimSet;
    public AnimSet storyBgAnimset;
    public AnimSet vispAnimSet;
    public AnimPlayer vispAnimPlayer;
    public AnimPlayer vispAnimPlayer1;
    public AnimSet interfaceAnimSet;
    public AnimPlayer interfaceAnimPlayer;
    public AnimPlayer interfaceAnimPlayer1;
    public AnimSet helpAnimSet;
    public AnimPlayer helpAnimPlayer;
    /**
     * Remembers which main-menu row opened confirmation page 9: true goes on to the story page 7,
     * false to level select page 6.
     */
    boolean fromNewGame = false;

    /**
     * Takes the canvas's page and immediately runs setPageData, so that page's assets and labels
     * are ready before the first paint.
     */
    public BraveInterface(BraveCanvas canvas) {
        this.canvas = canvas;
        page = canvas.page;
        setPageData();
    }

    /**
     * Loads only what the current page draws. The static images are fetched only when null, so
     * they persist until unLoadInterface clears them. Each anim set receives its graphics through
     * setGobs before an AnimPlayer is built from it, since the players paint from the set.
     */
    public void loadInterface() {
        switch (page) {
            // Page 0 needs just the two logo images shown by drawIGLogo.
            case 0:
                if (clientLogoOne == null)
                    clientLogoOne = Resources.getImage(23565);
                if (img_igLogo == null) {
                    img_igLogo = Resources.getImage(23568);
                }
                break;
            // Pages 2, 9, 14 and 18 share one layout: the background plus the interface anim set,
            // played from animation 9 at y 200. drawInterface adds the heading when that animation
            // ends.
            case 2:
            case 9:
            case 14:
            case 18:
                if (imgBg == null) {
                    imgBg = Resources.getImage(23564);
                }
                // Unlike imgBg, the anim set and its player are rebuilt on every call, so the
                // animation restarts from its first frame on each page entry.
                interfaceAnimSet = Resources.getAnimSet(23553);
                interfaceAnimSet.setGobs(Resources.getGobs(23559));
                interfaceAnimPlayer = new AnimPlayer(interfaceAnimSet);
                interfaceAnimPlayer.setAnimIndex(9);
                interfaceAnimPlayer.setY(200);
                break;
            // Two players share the title's sparkle set with animations 0 and 1; drawTitle paints
            // the first at two spots and the second at one.
            case 3:
                titleAnimSet = Resources.getAnimSet(23556);
                titleAnimSet.setGobs(Resources.getGobs(23562));
                vispAnimSet = Resources.getAnimSet(23557);
                vispAnimSet.setGobs(Resources.getGobs(23563));
                vispAnimPlayer = new AnimPlayer(vispAnimSet);
                vispAnimPlayer1 = new AnimPlayer(vispAnimSet);
                vispAnimPlayer.setAnimIndex(0);
                vispAnimPlayer1.setAnimIndex(1);
                break;
            // The main menu gets a second player for the sound indicator. No animation index is
            // set here; both players receive one only when a row is picked in handleInterfaceKeys.
            case 4:
                interfaceAnimSet = Resources.getAnimSet(23553);
                interfaceAnimSet.setGobs(Resources.getGobs(23559));
                interfaceAnimPlayer = new AnimPlayer(interfaceAnimSet);
                interfaceAnimPlayer1 = new AnimPlayer(interfaceAnimSet);
                imgInterfacemerida = Resources.getImage(23570);

                break;
            // Level select draws rows in three fonts, normal, locked and selected, chosen per row
            // by drawSelectLevel against BraveCanvas.unlockedLevel.
            case 6:
                canvas.fontMenuNormalText = new RichFont();
                canvas.fontMenuNormalText.setGobFont(Resources.getGobs(3073));
                ;

                canvas.fontMenuLockedText = new RichFont();
                canvas.fontMenuLockedText.setGobFont(Resources.getGobs(3072));
                canvas.fontMenuSelectededText = new RichFont();
                canvas.fontMenuSelectededText.setGobFont(Resources.getGobs(3074));

                interfaceAnimSet = Resources.getAnimSet(23553);
                interfaceAnimSet.setGobs(Resources.getGobs(23559));
                interfaceAnimPlayer = new AnimPlayer(interfaceAnimSet);
                interfaceAnimPlayer.setAnimIndex(9);
                interfaceAnimPlayer.setY(200);
                break;
            // The story page loads its first image here; later steps are fetched by drawStory
            // after the key handler clears storyImg.
            case 7:
                storyBgAnimset = Resources.getAnimSet(23555);
                storyBgAnimset.setGobs(Resources.getGobs(23561));
                storyImg = Resources.getImage(23572);

                canvas.fontMenuSelectededText = new RichFont();
                canvas.fontMenuSelectededText.setGobFont(Resources.getGobs(3074));

                break;
            // Case 11 has no break, so after loading the help animation the help page also runs
            // the interface anim set setup used by pages 12 and 13.
            case 11:
                helpAnimSet = Resources.getAnimSet(23552);
                helpAnimSet.setGobs(Resources.getGobs(23558));
                helpAnimPlayer = new AnimPlayer(helpAnimSet);
                helpAnimPlayer.setAnimIndex(0);
            case 12:
            case 13:
                interfaceAnimSet = Resources.getAnimSet(23553);
                interfaceAnimSet.setGobs(Resources.getGobs(23559));
                interfaceAnimPlayer = new AnimPlayer(interfaceAnimSet);
                interfaceAnimPlayer.setAnimIndex(9);
                interfaceAnimPlayer.setY(200);
                break;
        }
    }

    /**
     * Makes sure the pause menu has a font after drawLoading has released the menu fonts. The same
     * RichFont object is stored as both the normal and the selected font, and nothing is created
     * when a normal font already exists.
     */
    public void loadPause() {

        if (canvas.fontMenuNormalText == null) {
            canvas.fontMenuSelectededText = new RichFont();
            canvas.fontMenuSelectededText.setGobFont(Resources.getGobs(3074));
            canvas.fontMenuNormalText = canvas.fontMenuSelectededText;
        }

    }

    /**
     * Drops every asset reference this class and the canvas menu fonts hold, including the static
     * images, so the next loadInterface starts from nothing. drawBG reloads imgBg on demand if a
     * page draws it without loading it.
     */
    public void unLoadInterface() {
        helpAnimSet = null;
        helpAnimPlayer = null;
        clientLogoOne = null;
        img_igLogo = null;
        imgBg = null;
        titleAnimSet = null;
        vispAnimSet = null;
        vispAnimPlayer = null;
        vispAnimPlayer1 = null;
        interfaceAnimSet = null;
        interfaceAnimPlayer = null;
        interfaceAnimPlayer1 = null;
        imgInterfacemerida = null;
        storyImg = null;
        storyBgAnimset = null;
        canvas.fontMenuNormalText = null;
        canvas.fontMenuLockedText = null;
        canvas.fontMenuSelectededText = null;
    }

    /**
     * Pages 15 and 18 skip the unload/reload, so the fonts and images present when they open stay
     * as they are. textHeadingId is not reset below, so a page that sets no heading keeps the
     * previous id.
     */
    public void setPageData() {
        if ((page != 15) && (page != 18)) {
            unLoadInterface();
            loadInterface();
        }

        buttonLSK = 0;
        buttonRSK = 0;
        textHeadingY = 0;
        textSubHeadingId = 0;
        textSubHeadingY = 0;
        // Each page change restarts scrolling text from the top.
        BraveCanvas.scrollStartY = 0;
        switch (page) {
            case 2:
                buttonLSK = 77;
                buttonRSK = 78;
                textHeadingId = 64;
                textHeadingY = 190;
                menuAnimationPlaying = true;
                break;
            // Entering the title page plays sound 0 and re-arms the fire handler. Its left label
            // is never drawn as text; drawButtons shows a blinking "Press Ok" instead.
            case 3:
                BraveCanvas.playSound(0);
                buttonpress = false;
                buttonLSK = 71;
                break;
            // loadCounter is zeroed here, so callers returning to the menu set it to 52 after this
            // call to skip the input wait. Example: with a save, rows 0..6 are live; without one,
            // menuStartId is 1 and rows 1..6 are live.
            case 4:
                loadCounter = 0;
                buttonLSK = 68;
                buttonRSK = 0;
                continueOption = BraveCanvas.rmsContinue;
                menuStartId = 1;
                if (continueOption)
                    menuStartId = 0;
                menuEndId = 6;
                menuSelectedId = menuStartId;
                fromNewGame = false;
                menuSelectFlag = false;
                menuAnimationPlaying = false;
                break;
            // Six rows, 0..5, are laid out from y 120 in 25 px steps by drawSelectLevel and the
            // tap test in handleInterfaceKeys.
            case 6:
                buttonLSK = 68;
                buttonRSK = 75;
                menuStartId = 0;
                menuEndId = 5;
                menuSelectedId = menuStartId;
                interfaceLevel = menuSelectedId;
                textHeadingY = 120;
                menuAnimationPlaying = true;
                break;
            // The heading key 130 and the body key 134 advance together on each left key press.
            // When the body reaches 137, drawStory swaps the soft keys for a single left label.
            case 7:
                buttonLSK = 76;
                buttonRSK = 74;
                textHeadingY = 22;
                textHeadingId = 130;
                textSubHeadingId = 134;
                break;
            case 9:
                buttonLSK = 77;
                buttonRSK = 78;
                textHeadingId = 65;
                textHeadingY = 190;
                menuAnimationPlaying = true;
                break;
            case 11:
            case 12:
                buttonLSK = 0;
                buttonRSK = 75;
                menuAnimationPlaying = true;
                break;
            case 14:
                buttonLSK = 77;
                buttonRSK = 78;
                textHeadingId = 66;
                textHeadingY = 190;
                menuAnimationPlaying = true;
                break;
            // The pause menu stops all sounds on entry. menuSelectedId starts at offset 0, and the
            // rows sit 40 px apart from y 100.
            case 15:

                BraveCanvas.stopAllSounds();
                buttonLSK = 68;
                buttonRSK = 0;
                menuStartId = 96;
                menuEndId = 98;
                menuSelectedId = 0;
                textHeadingY = 100;
                menuAnimationPlaying = true;
                break;
            // The loading page starts its counter at 3; drawLoading hands over to play when it
            // equals 12.
            case 17:
                loadCounter = 3;
                break;
            case 18:
                buttonLSK = 77;
                buttonRSK = 78;
                textHeadingId = 67;
                textHeadingY = 190;
                menuAnimationPlaying = true;
                break;
        }

    }

    /**
     * Only the loading page has per-frame logic: it asks the canvas to load the game while
     * drawLoading shows progress.
     */
    public void handleInterfaceLogic() {
        switch (page) {
            case 17:
                canvas.loadGame();
                break;
        }
    }

    /**
     * Per-frame input handling for the current page. Most branches call canvas.releaseKeys() after
     * acting so one press is not handled again on the next frame. Pointer taps are read once and
     * the event queue is cleared straight away.
     */
    public void handleInterfaceKeys() {
        switch (page) {
            case 3:
                if (canvas.getFire() && (!buttonpress)) {
                    // setPageData for page 4 stores 0 in loadCounter, so the 52 set after it is
                    // what opens the main menu's loadCounter >= 51 gate at once.
                    loadCounter = 0;
                    buttonpress = true;
                    BraveCanvas.stopAllSounds();
                    BraveCanvas.playSound(4);
                    page = 4;
                    setPageData();
                    loadCounter = 52;
                    canvas.releaseKeys();
                }
                break;
            // Left turns sound on and right turns it off. Both go to the title page, and only once
            // the prompt animation has finished.
            case 2:
                if (canvas.getLSK() && (!menuAnimationPlaying)) {
                    soundEnable = true;
                    page = 3;
                    BraveCanvas.playSound(4);
                    setPageData();
                    canvas.releaseKeys();

                } else if (canvas.getRSK() && (!menuAnimationPlaying)) {
                    soundEnable = false;
                    page = 3;
                    setPageData();
                    canvas.releaseKeys();
                }
                break;
            case 4:
                // The main menu ignores input until loadCounter reaches 51; every return path into
                // page 4 sets it to 52.
                if (loadCounter >= 51) {

                    boolean enable = false;
                    // Selection takes two passes. The first press starts a row animation and sets
                    // menuSelectFlag, and the action below runs only once that animation has
                    // stopped.
                    if (menuSelectFlag && (!menuAnimationPlaying)) {

                        switch (menuSelectedId) {
                            // Continue restores the saved level and checkpoint and starts loading.
                            // Example: level 3 with checkpoint 0 sets subPage 19, while level 2 or
                            // 4, or any nonzero checkpoint, leaves subPage unchanged. The early
                            // return skips the flag resets below.
                            case 0:
                                BraveCanvas.level = BraveCanvas.rmsLevel;
                                BraveCanvas.startFromCheckPoint = BraveCanvas.rmsStartFromCheckPoint;
                                page = 17;
                                setPageData();
                                loadCounter = 3;
                                BraveCanvas.scrollStartY = 0;

                                if ((BraveCanvas.startFromCheckPoint == 0) && (BraveCanvas.level != 2) && (BraveCanvas.level != 4))
                                    BraveCanvas.subPage = 19;
                                if (BraveCanvas.level == 4) {
                                    BraveCanvas.conversationflag = true;
                                }
                                return;
                            // With a save, new game first asks on page 9 and remembers to go on to
                            // the story; without one it opens the story page directly.
                            case 1:
                                if (continueOption) {
                                    page = 9;
                                    setPageData();
                                    fromNewGame = true;
                                } else {
                                    page = 7;
                                    setPageData();
                                }
                                break;
                            // Same pattern as row 1, but the confirmation leads on to level select
                            // page 6.
                            case 2:
                                if (continueOption) {
                                    page = 9;
                                    setPageData();
                                    fromNewGame = false;
                                } else {
                                    page = 6;
                                    setPageData();
                                }
                                break;
                            case 3:
                                page = 11;
                                setPageData();
                                break;
                            // Row 4 only flips the sound switch and stays on the menu.
                            case 4:
                                soundEnable = !soundEnable;
                                break;
                            case 5:
                                page = 12;
                                setPageData();
                                break;
                            case 6:
                                page = 14;
                                setPageData();
                                break;
                        }
                        // Clears the selection and sets loadCounter back to 52 so the menu gate
                        // stays open on the next frame.
                        menuSelectFlag = false;
                        meridaAnimationFlag = false;
                        loadCounter = 52;
                        meridaXFactor = 0;
                    } else if (PointerInputEventManager.eventGetType() == 1) {
                        {
                            canvas.pointerX = PointerInputEventManager.eventGetX();
                            canvas.pointerY = PointerInputEventManager.eventGetY();
                            BraveCanvas.sop("pointerX:" + canvas.pointerX);
                            BraveCanvas.sop("pointerY:" + canvas.pointerY);

                            PointerInputEventManager.clearAllEvents();
                            int i = 0;
                            int gap = 24;

                            for (i = 0; i <= (menuEndId - menuStartId); i++) {
                                if (canvas.collision(canvas.pointerX, canvas.pointerY, 1, 1, 1, (continueOption ? 102 : 112) - gap / 2 + i * gap, 240, 24)) {
                                    enable = true;
                                    if (continueOption) {
                                        menuSelectedId = (byte) i;
                                    } else {
                                        menuSelectedId = (byte) (i + 1);
                                    }

                                }

                            }
                        }


                    }
                    // A left key press or a row tap starts that row's animation. The animation
                    // index differs with continueOption because the two menu layouts use different
                    // frames.
                    if (canvas.getLSK() || enable) {
                        if (!menuAnimationPlaying) {
                            switch (menuSelectedId) {
                                case 0:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(2);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;
                                    break;
                                case 1:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? 0 : 10);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;
                                    interfaceLevel = 0;
                                    break;
                                case 2:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? 4 : 13);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;
                                    break;
                                case 3:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? 8 : 15);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;

                                    break;
                                case 4:
                                    menuSelectFlag = true;
                                    // Row 4 picks one of four indicator animations from the save
                                    // state and the current sound setting; the switch itself flips
                                    // only in the action pass.
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? (soundEnable ? 19 : 18) : (soundEnable ? 17 : 16));
                                    meridaAnimationFlag = false;

                                    break;
                                case 5:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? 7 : 14);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;

                                    break;
                                case 6:
                                    menuSelectFlag = true;
                                    interfaceAnimPlayer.setAnimIndex(continueOption ? 3 : 12);
                                    meridaXFactor = 0;
                                    meridaAnimationFlag = true;

                                    break;
                            }
                            // The indicator player shows animation 5 or 6 according to soundEnable
                            // at the moment of selection.
                            interfaceAnimPlayer1.setAnimIndex((soundEnable ? 5 : 6));
                            BraveCanvas.playSound(4);
                            canvas.releaseKeys();
                        }
                    }

                }
                break;
            // Taps hit rows 25 px high centred every 25 px from textHeadingY. Example: tap y 160 →
            // row 2 (158..182). Rows above BraveCanvas.unlockedLevel are ignored.
            case 6: {
                boolean enable = false;
                if (PointerInputEventManager.eventGetType() == 1) {
                    {
                        canvas.pointerX = PointerInputEventManager.eventGetX();
                        canvas.pointerY = PointerInputEventManager.eventGetY();
                        BraveCanvas.sop("pointerX:" + canvas.pointerX);
                        BraveCanvas.sop("pointerY:" + canvas.pointerY);

                        PointerInputEventManager.clearAllEvents();
                        int i = 0;
                        int gap = 25;

                        for (i = 0; i <= (menuEndId - menuStartId); i++) {
                            if (canvas.collision(canvas.pointerX, canvas.pointerY, 1, 1, 1, textHeadingY - gap / 2 + i * gap, 240, gap)) {
                                if (i <= BraveCanvas.unlockedLevel) {
                                    menuSelectedId = (byte) i;
                                    enable = true;
                                }
                            }

                        }
                    }


                }
                if (canvas.getLSK() || enable) {
                    if (!menuAnimationPlaying) {
                        BraveCanvas.playSound(4);
                        // Row to level mapping, offset by 103 to match the row text keys: rows
                        // 0..5 start levels 0, 1, 3, 5, 6 and 7. Levels 2 and 4 are never chosen
                        // here.
                        switch (menuSelectedId + 103) {
                            case 103:
                                BraveCanvas.level = 0;
                                break;
                            case 104:
                                BraveCanvas.level = 1;
                                break;
                            case 105:
                                BraveCanvas.level = 3;
                                break;
                            case 106:
                                BraveCanvas.level = 5;
                                break;
                            case 107:
                                BraveCanvas.level = 6;
                                break;
                            case 108:
                                BraveCanvas.level = 7;
                                break;
                        }

                        // setPageData for page 17 releases the menu assets. The chosen row and
                        // subPage 19 are set after that call, so they are in place for the loading
                        // screen.
                        page = 17;
                        setPageData();
                        interfaceLevel = menuSelectedId;
                        BraveCanvas.subPage = 19;

                    }
                } else if (canvas.getRSK() && (!menuAnimationPlaying)) {
                    page = 4;
                    setPageData();
                    loadCounter = 52;
                    BraveCanvas.playSound(4);
                    canvas.releaseKeys();
                }
                break;
            }
            // Left steps through the story. When the body key is 137 it starts level 0 from its
            // beginning with conversation and tapestry set; otherwise both keys advance. storyImg
            // is cleared either way so drawStory fetches the image for the new step. Right skips
            // straight to level 0.
            case 7:
                if (canvas.getLSK()) {
                    if (textSubHeadingId == 137) {
                        BraveCanvas.level = 0;
                        BraveCanvas.conversationflag = true;
                        canvas.tapestry = true;
                        BraveCanvas.stopAllSounds();
                        page = 17;
                        BraveCanvas.scrollStartY = 0;
                        setPageData();
                        loadCounter = 3;
                        BraveCanvas.startFromCheckPoint = 0;
                        interfaceLevel = 0;

                    } else {
                        textHeadingId++;
                        textSubHeadingId++;
                        BraveCanvas.scrollStartY = 0;
                    }
                    storyImg = null;
                    BraveCanvas.playSound(4);
                    canvas.releaseKeys();
                } else if (canvas.getRSK()) {
                    BraveCanvas.level = 0;
                    BraveCanvas.conversationflag = true;
                    canvas.tapestry = true;
                    BraveCanvas.stopAllSounds();
                    page = 17;
                    setPageData();
                    loadCounter = 3;
                    BraveCanvas.scrollStartY = 0;
                    BraveCanvas.startFromCheckPoint = 0;
                    interfaceLevel = 0;
                    BraveCanvas.playSound(4);
                }
                break;
            // Confirming clears the saved continue point, both in memory and through saveData(1),
            // then goes on to the story or to level select depending on fromNewGame.
            case 9:
                if (canvas.getLSK() && (!menuAnimationPlaying)) {
                    BraveCanvas.rmsLevel = 0;
                    BraveCanvas.rmsStartFromCheckPoint = 0;
                    BraveCanvas.rmsContinue = false;
                    BraveCanvas.level = 0;
                    BraveCanvas.startFromCheckPoint = 0;
                    continueOption = false;
                    canvas.saveData(1);
                    if (fromNewGame) {
                        page = 7;
                        setPageData();
                    } else {

                        page = 6;
                        setPageData();
                    }
                    BraveCanvas.playSound(4);
                    canvas.releaseKeys();

                } else if (canvas.getRSK() && (!menuAnimationPlaying)) {
                    page = 4;
                    setPageData();
                    loadCounter = 52;
                    BraveCanvas.playSound(4);
                    canvas.releaseKeys();
                }
                break;

            // The help page reacts only to taps inside the box at (160, 290), 80x50. The first tap
            // moves the help animation from frame 0 to frame 1, and a tap on any later frame
            // returns to the main menu.
            case 11:

                if (PointerInputEventManager.eventGetType() == 1) {
                    {
                        canvas.pointerX = PointerInputEventManager.eventGetX();
                        canvas.pointerY = PointerInputEventManager.eventGetY();
                        BraveCanvas.sop("pointerX:" + canvas.pointerX);
                        BraveCanvas.sop("pointerY:" + canvas.pointerY);

                        PointerInputEventManager.clearAllEvents();

                        if (canvas.collision(canvas.pointerX, canvas.pointerY, 1, 1, 160, 290, 80, 50 + 0)) {
                            if (helpAnimPlayer != null) {
                                if (helpAnimPlayer.getFrameIndex() == 0) {
                                    helpAnimPlayer.setFrameIndex(1);
                                } else {
                                    helpAnimPlayer.setAnimIndex(0);
                                    BraveCanvas.sop("help menu back");
                                    page = 4;
                                    setPageData();
                                    loadCounter = 52;
                                    BraveCanvas.playSound(4);
                                    canvas.releaseKeys();
                                }
                                // This break leaves the whole page switch, not just the help
                                // branch.
                                break;
                            }
                        }


                    }
                }
                break;
            // The page 12 screen only offers a right key back to the menu; page 13 has no input
            // handling here.
            case 12:
                if (canvas.getRSK() && (!menuAnimationPlaying)) {
                    page = 4;
                    setPageData();
                    loadCounter = 52;
                    BraveCanvas.playSound(4);
                    canvas.releaseKeys();
                }
                break;
            // Left asks the canvas to shut the application down; right returns to the menu.
            case 14:
                if (canvas.getLSK() && (!menuAnimationPlaying)) {
                    canvas.postSystemEvent(BraveCanvas.CANVAS_SYSTEM_EVENT_APP_DESTROYED);
                    canvas.releaseKeys();
                } else if (canvas.getRSK() && (!menuAnimationPlaying)) {
                    page = 4;
                    BraveCanvas.playSound(4);
                    setPageData();
                    loadCounter = 52;
                    canvas.releaseKeys();
                }
                break;
            // Pause rows are 30 px high boxes whose tops are 40 px apart, starting at textHeadingY
            // - 20. Example: tap y 130 → row 1 (120..150). menuSelectedId holds the offset from
            // menuStartId, and these keys are not gated by menuAnimationPlaying.
            case 15: {
                boolean enable = false;

                BraveCanvas.sop("pause _ menu");
                if (PointerInputEventManager.eventGetType() == 1) {
                    {
                        canvas.pointerX = PointerInputEventManager.eventGetX();
                        canvas.pointerY = PointerInputEventManager.eventGetY();
                        BraveCanvas.sop("pointer...X:" + canvas.pointerX);
                        BraveCanvas.sop("pointer...Y:" + canvas.pointerY);

                        PointerInputEventManager.clearAllEvents();
                        int i = 0;

                        int gap = 40;
                        for (i = 0; i <= (menuEndId - menuStartId); i++) {
                            if (canvas.collision(canvas.pointerX, canvas.pointerY, 1, 1, 1, textHeadingY - gap / 2 + i * gap, 240, 30)) {
                                enable = true;
                                menuSelectedId = (byte) i;
                                BraveCanvas.sop("menuSelectedId:" + menuSelectedId + " " + "menuStartId:" + menuStartId + " " + "menuEndId:" + menuEndId);
                            }
                        }
                    }


                }
                if (canvas.getLSK() || enable) {
                    {


                        switch (menuSelectedId) {
                            // Resuming clears the canvas's interface flag and restarts the level's
                            // music: levels 1, 2 and 4 play sound 5, levels 0, 3, 5 and 6 play 8,
                            // level 7 plays 9, and any other level plays nothing.
                            case 0:
                                canvas.interfaceFlag = false;
                                if ((BraveCanvas.level == 1) || (BraveCanvas.level == 2) || (BraveCanvas.level == 4)) {
                                    BraveCanvas.playSound(5);
                                } else if ((BraveCanvas.level == 0) || (BraveCanvas.level == 3) || (BraveCanvas.level == 5) || (BraveCanvas.level == 6)) {
                                    BraveCanvas.playSound(8);
                                } else if (BraveCanvas.level == 7) {
                                    BraveCanvas.playSound(9);
                                }

                                break;
                            case 1:
                                soundEnable = !soundEnable;
                                BraveCanvas.playSound(4);
                                break;
                            case 2:
                                BraveCanvas.playSound(4);

                                page = 18;
                                setPageData();
                                break;
                        }
                        canvas.releaseKeys();
                    }
                }
                break;
            }
            // Quitting unloads the game and stores the current level and checkpoint as the
            // continue point before zeroing the live values and saving. Both canvas.page and the
            // local page are set to 4, and the menu gate is opened. Right returns to the pause
            // menu.
            case 18:
                if (canvas.getLSK()) {
                    BraveCanvas.playSound(4);
                    canvas.unloadGame();
                    BraveCanvas.conversationflag = false;

                    BraveCanvas.rmsLevel = BraveCanvas.level;
                    BraveCanvas.rmsStartFromCheckPoint = BraveCanvas.startFromCheckPoint;
                    BraveCanvas.rmsContinue = true;
                    continueOption = true;
                    BraveCanvas.level = 0;
                    BraveCanvas.startFromCheckPoint = 0;
                    canvas.saveData(1);
                    canvas.page = 4;
                    page = 4;
                    setPageData();
                    loadCounter = 52;
                    canvas.releaseKeys();
                } else if (canvas.getRSK()) {
                    BraveCanvas.playSound(4);
                    page = 15;
                    setPageData();
                    canvas.releaseKeys();
                }
                break;
        }
    }

    /**
     * Draws the logo sequence and advances loadCounter once per call, between the two range
     * checks. Example: a call entering with 30 paints the first logo and then, after the increment
     * to 31, the second logo over it; entering with 60 the counter becomes 61 and only the loading
     * text is drawn.
     */
    public void drawIGLogo(Graphics graphics) {
        if ((loadCounter > 0) && (loadCounter <= 30)) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 400);
            graphics.drawImage(clientLogoOne, 120, 200 - (clientLogoOne.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
        }
        loadCounter++;
        if ((loadCounter > 30) && (loadCounter <= 60)) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 400);
            graphics.drawImage(img_igLogo, 120, 200 - (img_igLogo.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
        }
        if (loadCounter > 60) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 400);
            // The dot count follows loadCounter % 4. Example: 61 % 4 = 1 gives "Loading . ", so
            // the dots cycle through four steps.
            canvas.autoText(graphics, "Loading " + ((loadCounter % 4 == 0) ? "" : ((loadCounter % 4 == 1) ? ". " : ((loadCounter % 4 == 2) ? ". ." : ". . .")))   , 240, 85, 300, Graphics.TOP | Graphics.LEFT, canvas.fontNormalText);

            // The splash moves on to page 2 only when menuAnimationPlaying is false; setPageData
            // for page 2 then sets it true until that page's animation ends.
            if (!menuAnimationPlaying) {
                loadCounter = 0;
                page = 2;
                setPageData();
            }
        }
    }

    /**
     * Draws the soft key labels at the bottom of the screen. On the title page the left label
     * becomes "Press Ok", drawn only when loadCounter % 6 is 3, 4 or 5. Example: counter 7 gives
     * 1, so the prompt is hidden that frame.
     */
    public void drawButtons(Graphics graphics) {
        graphics.setColor(0);
        if (buttonLSK != 0) {
            if (page == 3 && loadCounter % 6 != 0 && loadCounter % 6 != 1 && loadCounter % 6 != 2) {
                canvas.fontNormalText.drawText(graphics, "Press Ok", 120, 383, Graphics.HCENTER | Graphics.TOP);
            } else {
                if (page != 3) {
                    canvas.fontNormalText.drawText(graphics, canvas.trans.get(buttonLSK), 5, 383, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        if (buttonRSK != 0) {
            canvas.fontNormalText.drawText(graphics, canvas.trans.get(buttonRSK), 235, 383, Graphics.RIGHT | Graphics.TOP);
        }
        // Until fire is pressed, the title page counts loadCounter up to 40 and wraps to 0, which
        // drives the blink above.
        if (page == 3 && (!buttonpress)) {
            if (loadCounter >= 40) {
                loadCounter = 0;
            }
            loadCounter++;
        }
    }

    /**
     * Clears the screen to black and draws the background, fetching it when it is null, as on
     * pages that do not load it, such as title, main menu and level select.
     */
    public final void drawBG(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 400);
        if (imgBg == null)

        {
            imgBg = Resources.getImage(23564);
        }
        graphics.drawImage(imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Page 18 skips the background and fills with a solid colour instead. On pages 2, 9 and 14 the
     * heading appears only after the intro animation ends. The menuAnimationPlaying value set here
     * is the one the key handler checks.
     */
    public void drawInterface(Graphics graphics) {
        if (page != 18) {
            drawBG(graphics);
        }
        if ((page == 2) || (page == 9) || (page == 14)) {
            interfaceAnimSet.getFrame(11).paint(graphics, 0, 0, 0);

            menuAnimationPlaying = interfaceAnimPlayer.update(BraveCanvas.msElapsed);
            interfaceAnimPlayer.paint(graphics);
            if (!menuAnimationPlaying) {
                canvas.autoText(graphics, canvas.trans.get(textHeadingId), interfaceAnimPlayer.getWidth(0) - 20, 20, textHeadingY, Graphics.HCENTER | Graphics.TOP, canvas.fontNormalText);
            }
        }
        if (page == 18) {
            graphics.setColor(15, 38, 40);

            graphics.fillRect(0, 0, 240, 400);
            canvas.autoText(graphics, canvas.trans.get(textHeadingId), 240, 0, 195, Graphics.HCENTER | Graphics.TOP, canvas.fontNormalText);
        }
        switch (page) {
            case 11:
                if (helpAnimPlayer != null) {
                    helpAnimPlayer.paint(graphics);
                }
                break;
            case 12:
                interfaceAnimSet.getFrame(11).paint(graphics, 0, 0, 0);
                menuAnimationPlaying = interfaceAnimPlayer.update(BraveCanvas.msElapsed);
                interfaceAnimPlayer.paint(graphics);
                // Frame 102 is painted over the player, and the scrolling text with key 145 is
                // shown once the animation has finished.
                interfaceAnimSet.getFrame(102).paint(graphics, 0, 0, 0);
                if (!menuAnimationPlaying) {
                    canvas.scrollAutoText(graphics, 145, 120, 130, interfaceAnimPlayer.getWidth(0) - 30, interfaceAnimPlayer.getHeight(0) - 65 - 20);
                }
                break;
        }
        // The soft key labels stay hidden while an animation plays, except on page 18, which has
        // no animation.
        if (!menuAnimationPlaying || page == 18) {
            drawButtons(graphics);
        }
    }

    /**
     * When loadCounter equals 12, play starts: menu assets are freed, the pause font is created,
     * canvas.page becomes 16 and pending keys are flagged for release. Level music then starts,
     * but only level 1 does so regardless of subPage; the other levels need subPage 0, and level 7
     * also sets the character's current weapon to 1.
     */
    public void drawLoading(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 400);
        canvas.autoText(graphics, "Loading " + ((loadCounter % 4 == 0) ? "" : ((loadCounter % 4 == 1) ? ". " : ((loadCounter % 4 == 2) ? ". ." : ". . .")))   , 240, 85, 300, Graphics.TOP | Graphics.LEFT, canvas.fontNormalText);
        if (loadCounter == 12) {
            unLoadInterface();
            loadPause();
            canvas.page = 16;
            BraveCanvas.releaseKeys = true;
            canvas.interfaceFlag = false;
            if (BraveCanvas.level == 1) {
                BraveCanvas.playSound(5);
            } else if (((BraveCanvas.level == 0) || (BraveCanvas.level == 3) || (BraveCanvas.level == 5) || (BraveCanvas.level == 6)) && (BraveCanvas.subPage == 0)) {
                BraveCanvas.playSound(8);
            } else if ((BraveCanvas.level == 7) && (BraveCanvas.subPage == 0)) {
                BraveCanvas.merida.currentWeapon = 1;
                BraveCanvas.playSound(9);
            }

        }
    }

    /**
     * The story image is fetched only while storyImg is null, which is why the key handler clears
     * it on each step; step 134 uses the image loaded by loadInterface. At step 137 the soft keys
     * change to a single left label.
     */
    public void drawStory(Graphics graphics) {
        int storyImgY = 58;
        storyBgAnimset.getFrame(0).paint(graphics);
        switch (textSubHeadingId) {
            case 135:
                if (storyImg == null) {
                    storyImg = Resources.getImage(23573);
                }
                break;
            case 136:
                if (storyImg == null) {
                    storyImg = Resources.getImage(23574);
                }
                break;
            case 137:
                buttonLSK = 71;
                buttonRSK = 0;
                if (storyImg == null) {
                    storyImg = Resources.getImage(23575);
                }
                break;
        }

        graphics.drawImage(storyImg, 120, storyImgY, Graphics.HCENTER | Graphics.TOP);

        canvas.autoText(graphics, canvas.trans.get(textHeadingId), 240, 0, textHeadingY, Graphics.HCENTER | Graphics.TOP, canvas.fontMenuSelectededText);
        canvas.scrollAutoText(graphics, textSubHeadingId, 120, 216, 200, 62);

        drawButtons(graphics);
    }

    /**
     * Draws rows 0..menuEndId with text keys 103 + i in the selected, locked or normal font.
     * Example: unlockedLevel 2 with row 0 selected gives row 0 selected, rows 1–2 normal and rows
     * 3–5 locked. Only the right label is drawn, directly rather than through drawButtons.
     */
    public void drawSelectLevel(Graphics graphics) {
        int gap = 25;
        drawBG(graphics);
        interfaceAnimSet.getFrame(11).paint(graphics, 0, 0, 0);
        menuAnimationPlaying = interfaceAnimPlayer.update(BraveCanvas.msElapsed);
        interfaceAnimPlayer.paint(graphics);
        interfaceAnimSet.getFrame(94).paint(graphics, 0, 0, 0);
        if (!menuAnimationPlaying) {
            for (int i = 0; i <= menuEndId; i++) {
                canvas.autoText(graphics, canvas.trans.get(103 + i), 240, 0, textHeadingY + i * gap, Graphics.HCENTER | Graphics.TOP, (menuSelectedId == i ? canvas.fontMenuSelectededText : ((i) > BraveCanvas.unlockedLevel ? canvas.fontMenuLockedText : canvas.fontMenuNormalText)));
            }
            if (buttonRSK != 0) {
                canvas.fontNormalText.drawText(graphics, canvas.trans.get(buttonRSK), 235, 383, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /**
     * Rows use translation keys 96..98. Key 97 gets an ON or OFF suffix from soundEnable, and
     * highlighting compares the row's offset from menuStartId with menuSelectedId.
     */
    public void drawPauseMenu(Graphics graphics) {
        int gap = 40;

        graphics.setColor(15, 38, 40);

        graphics.fillRect(0, 0, 240, 400);
        for (int i = menuStartId; i <= menuEndId; i++) {
            canvas.autoText(graphics, (i == 97 ? (canvas.trans.get(i) + " " + (soundEnable ? "ON" : "OFF")) : canvas.trans.get(i)), 240, 0, textHeadingY + (i - menuStartId) * gap, Graphics.HCENTER | Graphics.TOP, (menuSelectedId == i - menuStartId ? canvas.fontMenuSelectededText : canvas.fontMenuNormalText));
            BraveCanvas.sop("i: " + i);
        }
    }

    /**
     * Without a save the menu art is drawn 10 px higher. Before a selection it paints static
     * frames: the backdrop (13 or 67), a sound indicator frame (9 or 10 when row 4 is highlighted,
     * otherwise 7 or 8) and the highlight frame numbered menuSelectedId. After a selection it
     * plays both players instead.
     */
    public void drawMainMenu(Graphics graphics) {
        int yOffset = 0;

        final int charX = 240;
        drawBG(graphics);
        interfaceAnimSet.getFrame(11).paint(graphics, 0, 0, 0);
        if (!continueOption) {
            yOffset = -10;
        }
        if (menuSelectFlag) {
            graphics.drawImage(imgInterfacemerida, charX + meridaXFactor, 1, Graphics.TOP | Graphics.RIGHT);
            if (menuSelectedId != 4) {

                interfaceAnimPlayer1.update(BraveCanvas.msElapsed);
                interfaceAnimPlayer1.paint(graphics, 0, yOffset, 0);
            }

            menuAnimationPlaying = interfaceAnimPlayer.update(BraveCanvas.msElapsed);
            interfaceAnimPlayer.paint(graphics);
            // While the slide is enabled, the character moves 25 px right on even loadCounter
            // values once the selection animation is past frame 3. The counter keeps rising from
            // 52 here until the action resets it.
            if (meridaAnimationFlag) {
                if ((loadCounter % 2 == 0) && (interfaceAnimPlayer.getFrameIndex() > 3)) {
                    meridaXFactor += 25;
                }
                loadCounter++;
            }
        } else {
            graphics.drawImage(imgInterfacemerida, 240, 1, Graphics.TOP | Graphics.RIGHT);

            if (continueOption) {
                interfaceAnimSet.getFrame(13).paint(graphics, 0, 0, 0);
            } else {
                interfaceAnimSet.getFrame(67).paint(graphics, 0, 0, 0);
            }
            interfaceAnimSet.getFrame(menuSelectedId == 4 ? (soundEnable ? 9 : 10) : (soundEnable ? 7 : 8)).paint(graphics, 0, yOffset, 0);
            interfaceAnimSet.getFrame(menuSelectedId).paint(graphics, 0, yOffset, 0);
        }
    }

    /**
     * The first sparkle player is painted at two positions and the second at one, under the title
     * frame. Once fire has been pressed, loadCounter is held at 52 and the prompt is no longer
     * drawn.
     */
    private void drawTitle(Graphics graphics) {


        drawBG(graphics);
        vispAnimPlayer.update(BraveCanvas.msElapsed);
        vispAnimPlayer.paint(graphics, 80, 170, 0);
        vispAnimPlayer.paint(graphics, 220, 260, 0);

        vispAnimPlayer1.update(BraveCanvas.msElapsed);
        vispAnimPlayer1.paint(graphics, 30, 160, 0);


        titleAnimSet.getFrame(0).paint(graphics, 0, 0, 0);
        if (buttonpress) {
            loadCounter = 52;
        } else {
            drawButtons(graphics);
        }
    }

    /**
     * Routes each frame to the page's draw routine. Pages 2, 9, 11, 12, 13, 14 and 18 share
     * drawInterface, and pages without a case draw nothing here.
     */
    public void paint(Graphics graphics) {
        switch (page) {
            case 0:
                drawIGLogo(graphics);
                break;
            case 2:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
                drawInterface(graphics);
                break;
            case 3:
                drawTitle(graphics);
                break;
            case 4:
                drawMainMenu(graphics);
                break;
            case 6:
                drawSelectLevel(graphics);
                break;
            case 7:
                drawStory(graphics);
                break;
            case 15:
                drawPauseMenu(graphics);
                break;
            case 17:
                drawLoading(graphics);
                break;
        }
    }
}

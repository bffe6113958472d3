import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Frame;
import jg.Gob;
import jg.JgCanvas;
import jg.MediaManager;
import jg.MediaManagerImpl;
import jg.Resources;
import jg.graphics.CollisionBox;
import jg.util.text.RichFont;
import jg.util.text.Translation;
import jg.util.text.WrappedText;
import javax.microedition.lcdui.Graphics;
import jg.input.PointerInputEventManager;
import jg.input.PointerInputKeyManager;
import jg.input.PointerInputKeyRegion;

public class BraveCanvas extends JgCanvas
    implements BraveConstants
{

    public static int caught_by_enemy_type = -1;
    public static int caught_by_enemy_index = -1;

    public BraveCanvas(MIDlet dlet)
    {
    	super(dlet);
    }

    public void onSystemEvent(int eventID)
    {
        switch(eventID)
        {
        case 0:
            saveData(0);
            page = 0;
            braveInterface = new BraveInterface(this);
            interfaceFlag = true;
            upArrow = Resources.getImage(23578);
            downArrow = Resources.getImage(23566);
            mediaManager = new MediaManagerImpl(this, 21);
            mediaManager.allocateMedia(1, 7170, 1, 0);
            mediaManager.allocateMedia(2, 7171, 1, 0);
            mediaManager.allocateMedia(3, 7172, 1, 0);
            mediaManager.allocateMedia(5, 7173, -1, 0);
            mediaManager.allocateMedia(4, 7174, 1, 0);
            mediaManager.allocateMedia(0, 7175, -1, 0);
            mediaManager.allocateMedia(8, 7169, -1, 0);
            mediaManager.allocateMedia(9, 7168, -1, 0);            
            mediaManager.setEnabled(true);
            mediaManager.setChannelVolume(0, 100);
            random = new Random();
            frameTimingSetMinMillisPerTick(40);
            trans = new Translation(6144);
            textWrapper = new WrappedText(this);
            fontNormalText = new RichFont();
            fontNormalText.setGobFont(Resources.getGobs(3075));
            if(cheatsMenuOn)
            {
                page = 5;
                interfaceFlag = false;
                fontMenuSelectededText = new RichFont();
                fontMenuSelectededText.setGobFont(Resources.getGobs(3074));
            }
            break;

        case CANVAS_SYSTEM_EVENT_INTERRUPT:
            stopAllSounds();
            if(page == 16 && !interfaceFlag && subPage == 0)
            {
                interfaceFlag = true;
                braveInterface.page = 15;
                braveInterface.setPageData();
            }
            break;

        case CANVAS_SYSTEM_EVENT_RESUME:
            if(interfaceFlag)
            {
                if(braveInterface.page == 4)
                    BraveInterface.loadCounter = 52;
                else
                if(braveInterface.page == 3)
                    playSound(0);
                else
                if(braveInterface.page == 17)
                {
                    braveInterface.page = 17;
                    braveInterface.setPageData();
                    interfaceFlag = true;
                    BraveInterface.loadCounter = 3;
                }
            }
            break;

        case CANVAS_SYSTEM_EVENT_AUDIO_RESUME:
            if(braveInterface.page == 3)
                playSound(0);
            if(!interfaceFlag && page == 16)
            {
                if(level == 5)
                    playSound(5);
                else
                if((level == 0 || level == 3 || level == 5 || level == 6) && subPage == 0)
                    playSound(8);
                else
                if((level == 1 || level == 2 || level == 4) && subPage == 0)
                    playSound(5);
                else
                if(level == 7 && subPage == 0)
                    playSound(9);
            }
            break;
        case CANVAS_SYSTEM_EVENT_APP_DESTROYED:
            if(page == 16)
            {
                if(level == 7 && subPage == 22)
                {
                    rmsLevel = 0;
                    rmsStartFromCheckPoint = 0;
                    rmsContinue = false;
                } else
                {
                    rmsLevel = level;
                    rmsStartFromCheckPoint = startFromCheckPoint;
                    rmsContinue = true;
                }
            }
            saveData(1);
            break;
        }
        super.onSystemEvent(eventID);
    }

    public void tickGameLogic()
    {
        msElapsed = frameTimingGetElapsedMillisSinceLastTick();
        keyUpdateStates();
        handleKeyEvents();
        if(interfaceFlag)
            braveInterface.handleInterfaceLogic();
        else
            switch(page)
            {
            case 16:
                handleTutorial();
                handleGameLogic();
                break;
            }
        }
    public static BraveInterface braveInterface;
    boolean interfaceFlag;
    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean cheatsMenuOn = false;
    public static boolean drawPath = false;
    public static boolean panMapFreely = false;
    public static boolean drawMeridaCollisionBoxes = false;
    public static boolean drawLevelElementCollisionBoxes = false;
    public static boolean isTutorial = true;
    public static byte panMapFreelySpeed = 10;
    public Gob directionArrowGob[];
    public AnimSet directionArrowAnimSet;
    public AnimPlayer directionArrowAnimPlayer;
    public AnimPlayer directionArrowAnimPlayer1;
    Image upArrow;
    Image downArrow;
    public RichFont fontNormalText;
    public RichFont fontMenuNormalText;
    public RichFont fontMenuLockedText;
    public RichFont fontMenuSelectededText;
    public static int msElapsed;
    public Translation trans;
    public WrappedText textWrapper;
    int page;
    int oldViewWindowGetX;
    int oldViewWindowGetY;
    static byte gameState;
    static int lvl2WinX = 4080;
    short popUpIndex;
    boolean reDispay;
    boolean drawGameSaved;
    public long popUpEndTime;
    public long popUpMySecond;
    public long popUpStartTime;
    public long popUpTimer = 200L;
    public long saveEndTime;
    public long saveMySecond;
    public long saveStartTime;
    public long saveTimer = 30L;
    public long swordEndTime;
    public long swordMySecond;
    public long swordStartTime;
    public static short interactableObjectAt = -1;
    public static short hidablePlaceAt = -1;
    public static short interactableObstacleAt = -1;
    public static short interactableObstacleHeight = -1;
    public static boolean isOnInteractableObstacle = false;
    public static boolean canPickUpNecklace = false;
    public static boolean hideFromRight = false;
    public static boolean stopPushing = false;
    public static String interactableHeading;
    public static String interactableMessage;
    public static short interactableMessageX;
    public static short interactableMessageY;
    public static short tabletX;
    public static boolean tabletDetected = false;
    public static Vector moveTheseToo;
    public static boolean doorCollision;
    public static boolean triggerPopUp = false;
    short lastAnimationCollisionElement;
    static byte shotArrowCounter;
    static boolean shotArrowRightDirection;
    static short shotArrowPositionX;
    static short shotArrowPositionY;
    static byte shotArrowAngle;
    static byte showArrowBlast;
    static int previousMapY1 = 241;
    static boolean morduDead ;
    static boolean arrowCollision = false;
    static boolean swordCollision = false;
    int angusSpeed;
    byte lastKeyPressed;
    byte continuousKeyPressedCounter;
    boolean fromGame;
    byte menuCounter;
    public static boolean finalGameWin = false;
    public static byte wincounter = 0;
    public static byte autoWalkCounter = 0;
    public int pointerX;
    public int pointerY;
    public short momentumCounter;
    public static boolean autoWalk;
    public static short autoWalkDistance;
    public static boolean autoWalkFacingRightAtEnd;
    public static byte autoWalkStateAtEnd;
    public static byte autoWalkAnimIndexAtEnd;
    public static byte bowAttackAngle;
    public static short exactPointToMove;
    public static boolean useExactPointToMove;
    public static boolean snapToTrack = true;
    public static boolean releaseKeys = false;
    public static byte releaseKeysCounter = 10;
    public static byte fireKeyPressed;
    public static boolean swordUsed;
    public static boolean arrowUsed;
    public static boolean continousSwordUsed;
    public static boolean continousArrowUsed;
    public static boolean panAfterTeleport = false;
    public static byte objectsCollected;
    boolean walkDown;
    public static LevelElement paintAnimPlayerDoor;
    public static LevelElement paintAnimPlayerDoorLast;
    public static LevelElement paintAnimPlayerDoorPathFollower[];
    public static LevelElement checkAnimPlayerDoorPathFollower[];
    public static AnimPlayer necklaceAnimPlayer;
    public static short necklaceAnimPlayerX;
    public static short necklaceAnimPlayerY;
    byte hiddenFrom;
    public static byte meridaTelportingState;
    public static boolean notSwitched;
    public static Vector tempTerrainVector;
    public static Vector terrainVector[];
    public static int maxTracks;
    public static byte cameraTrack;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimPlayer levelElementIndicationAnimPlayer;
    public static AnimSet levelElementIndicationAnimSet;
    public static AnimSet hudAnimSet;
    public static AnimSet idleAngusAnimSet;
    public static AnimSet hudIcon;
    public static AnimPlayer hudIconAnimPlayer;
    public static AnimSet vispAnimset;
    public static AnimPlayer VispAnimPlayer;
    public static AnimPlayer VispAnimPlayer1;
    public static int currentVisp;
    public static AnimSet witchDoorAnimset;
    public static AnimSet morduAnimset;
    public static AnimSet boarAnimset;
    public static AnimSet ravenAnimset;
    public static AnimPlayer WitchDoorAnimPlayer;
    public static AnimPlayer ArrowBlastAnimPlayer;
    public static AnimSet arrowsAnimSet;
    public static AnimPlayer ElinorBearAnimPlayer;
    public static int elinorBearX;
    static byte enemiesDead;
    public static AnimSet entities[];
    public static AnimSet jungleEntities[];
    public static AnimSet kitchenEntities[];
    public static AnimSet stones;
    public static short caughtByCurrentX ;
    public static short caughtByCurrentY ;
    public static int saveImageStartY;
    public static int objStartY;
    public static int objStartX;
    public static int mapStatrX;
    public static int scrollStartY ;
    public static int secretDoorX;
    public static int secretDoorY;
    public static Frame secretDoorFrame;
    public static boolean secretDoorOpen;
    public static byte secretDoorCounter;
    public static Image pauseImg;
    public static byte maxGaurds;
    static short waittingCounter;
    int mapPanningLimitRight;
    int mapPanningLimitLeft;
    int mapPanningLimitBottom;
    int mapPanningLimitTop;
    static boolean mapPanningWithMotherBear;
    static boolean mapPanningAtEntity;
    byte previousValidTrack;
    public static boolean blockFire;
    short heightfactor = 50;
    static short meridaPositionLimitX = 80;
    short meridaPositionLimitY = 133;
    short distanceY;
    boolean down;
    boolean up;
    boolean stopPanning;
    int tempLimitRight;
    boolean stopUpDownPanning;
    public static short caughtDistanceX;
    public static short caughtDistanceY;
    short coughtPanningWidthFactor = 15;
    short coughtDelay;
    boolean mapPanningWithCastelGard;
    static byte mapPanningState;
    short mapPanCounter;
    static short mapPanStartX;
    static short mapPanStartY;
    static byte meridaHorizontalSide;
    static byte meridaVerticalSide;
    static short panningGaurdId;
    static short panningGaurdStartPoint;
    static short panningGaurdEndPoint;
    static short counterFactor;
    static short panFactor;
    boolean startingPan;
    public static boolean allowPanTillEnd = false;
    public static byte motherBearPan = 0;
    short panEntity_X;
    short panEntity_Y;
    short panEntity_Id;
    short mapDelayLimit;
    boolean mapDelay;
    boolean afterPanning;
    byte jumpOffset;
    byte currentPathPoint;
    public static boolean conversationflag = false;
    boolean conversationAtStart;
    boolean conversationBeforLevelPage;
    boolean boxAnimRunning;
    boolean personAnimRunning;
    boolean tapestry;
    boolean tapestryAnimOver;
    boolean levelAnimOver;
    short currentConversationtxt;
    short startConversationtxt;
    short endConversationtxt;
    short conversationX;
    short conversationY;
    short conversationAlingnment;
    short conversationdelay;
    short tapestryCounter;
    public static short subPage = 0;
    int tapestryTextAtTop;
    int tapestryTextAtBottom;
    int levelHeadingTxt;
    int levelDiscriptionTxt;
    public AnimSet conversationAnimSet;
    public AnimSet tapestryAnimSet;
    public AnimPlayer tapestryAnimPlayer;
    public AnimSet levelIntroAnimSet;
    public AnimPlayer levelIntroAnimPlayer;
    String tParts[];
    boolean flashOut;
    Image kingImg;
    Image gameOverImg;
    Image congratulationImg;
    boolean conversationOver;
    boolean changeArrow;
    boolean specialAnimOver;
    boolean isPlaying = true;
    short gameOverCloseCounter;
    Image titleImage;
    byte animatingInterfaceCounter;
    public boolean shakeEffect;
    public int shake_counter = 50;
    public short rollingStoneSpawnX;
    public short rollingStoneSpawnY;
    public boolean level2RollingStoneAdded;
    public static boolean ropeArrowUnlocked = false;
    public static boolean elinorInScreenFlag = false;
    public static short cinemaScopeCounter = 0;
    boolean crossedSplit01;
    boolean crossedSplit02;
    boolean drawObjective;
    boolean showObjective;
    int objY;
    int objX;
    int saveX;
    int saveY;
    boolean showGameSaved;
    static boolean morduActivated  ;
    static int morduHealth = 100;
    public static int whichSound = -1;
    public static long time_snd = 0;
    LevelElement door[];
    public short doorCounter;
    int tilesetImageResourceId;
    int tileWidth;
    int tileHeight;
    int viewWidth;
    int viewHeight;
    int columnCount;
    int rowCount;
    CellLayer tilesLayer;
    int rectAreaCounter;
    int popUpCounter;
    int arrowCounter;
    static int boarId;
    int visp[][];
    int vispCount;
    int WitchDoor[];
    CollisionBox rectArea[];
    CollisionBox popUpArea[];
    CollisionBox arrowArea[];
    short popUpChk[][];
    public static LevelElement unlockDoorIds[];
    public static LevelElement secretDoorSwitch[];
    public static int tapestryX;
    public static int tapestryY;
    public static int tapestryValue;
    public static Vector pathFollower;
    public static Vector tempPathFollower;
    public AnimSet animSetPathFollower;
    public AnimSet animSetPathFollowerLordMachintosh;
    public AnimSet animSetPathFollowerElinorBear;
    public AnimSet animSetPathFollowerLordMacGuffin;
    public AnimSet animSetPathFollowerLordDingWall;
    public int elinorX ;
    public int elinorY ;
    public byte elinorCurrState = 0 ;
    public byte elinorStepX = 4; 
    public byte kidTrack;
    public byte switchGap;
    public AnimPlayer kidAnimPlayer[];
    public AnimPlayer elinorAnimPlayer;
    public AnimSet kidAnimSet;
    public AnimSet elinorAnimSet;
    public boolean followMerida = false; 
    public boolean followElinor = false; 
    public boolean followSwitch = false; 
    public int kidArray[][];
    boolean elinorAnimOver;
    Vector levelElementLayer01;
    Vector levelElementLayer02;
    Vector levelElementLakeLayer;
    Vector levelElementStone50Layer;
    Vector levelElementStone70Layer;
    Vector levelElementMountainLayer;
    Vector levelElementRingLayer;
    Vector levelElementMapLayerBack;
    Vector levelElementMapLayerDitch;
    Vector levelElementMapLayer;
    Vector levelElementFrontLayer;
    Vector levelElementArrowLayer;
    Vector levelElementCollisionLayer;
    Vector levelElementAnimationCollisionLayer;
    HttpConnection hCon;
    DataInputStream is;
    ByteArrayOutputStream bos;
    String responseString = " ";
    String lastAd = "0";
    public static byte unlockedLevel = 0;
    public static boolean rmsContinue  ;
    public static byte rmsLevel;    
    public static byte rmsStartFromCheckPoint;
    private static Random random;
    private  static MediaManager mediaManager;

    private void handleGameLogic() {
        switch (level) {
            case 0:
                if (isTutorial && !drawObjective) {
                    handleTutorial();
                    releaseKeys();
                } else {
                    if (gameState == 0 || mapPanningWithCastelGard) {
                        //Checking Level collisions
                        checkLevelElementDetection();

                        //Updating Merida
                        if (gameState == 0 && !mapPanningWithCastelGard)
                            merida.update(msElapsed);

                    }
                    //Checking Merida Arrow Shooting
                    if (shotArrowCounter > 0) {
                        if (shotArrowCounter == 10) {
                            shotArrowPositionY = (short) (tilesLayer.viewWindowGetY() + merida.currentY);
                        }
                        shotArrowCounter--;
                    }

                    //Checking what to Update in Canvas
                    if (gameState == 0) {
                        //Checking For Scrolling Purpose
                        scrollToPlayer();
                        //Snap Back To last valid point
                        snapToTrack();
                        checkPopUp();


                        //Checking for Game Logic requirements for continuing to next level
                        checkGameOver();
                    } else {
                        //Checking For Scrolling Purpose
                        scrollToPlayer();
                        //Snap Back To last valid point
                        snapToTrack();

                    }
                }


                break;
            case 1:
                if (gameState == 0) {
                    checkLevelElementCollision();
                }
                if ((gameState == 0) && (subPage == 0) || (gameState == 1)) {
                    if (level == 1 &&
                            (merida.meridaAnimPlayer.getAnimIndex() == 8
                                    || merida.meridaAnimPlayer.getAnimIndex() == 9)) {
                        merida.update(angusSpeed);
                    } else {
                        merida.update(msElapsed);
                    }
                }

                if (shotArrowCounter > 0) {
                    if (shotArrowCounter == 10) {
                        shotArrowPositionY = (short) (tilesLayer.viewWindowGetY() + merida.currentY - 55);
                    }
                    shotArrowCounter--;
                }

                if (gameState == 0) {
                    scrollToPlayer();
                    snapToTrack();
                    checkGameOver();
                } else {
                    scrollToPlayer();
                    snapToTrack();
                }
                break;

            case 2:
            case 4:
            case 5:
                if (isTutorial && !drawObjective) {
                    handleTutorial();
                    releaseKeys();
                } else {
                    boolean playing = gameState == 0;
                    boolean levelComplete = gameState == 1;

                    if (playing || levelComplete || mapPanningWithMotherBear) {
                        if (playing)
                            merida.update(msElapsed);

                        if (level == 5 || level == 4) {
                            checkLevelElementDetection();
                        }
                        checkLevelElementCollision();
                    }

                    if (mapPanningWithMotherBear) {
                        for (int i = 0; i < levelElementAnimationCollisionLayer.size(); i++) {
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(i)).updateLvl2Entities(tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);

                        }
                    }


                    if (shotArrowCounter > 0) {
                        if (shotArrowCounter == 10) {
                            shotArrowPositionX = (short) (tilesLayer.viewWindowGetX() + merida.currentX + (shotArrowRightDirection ? BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0] : -BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0]));
                            shotArrowPositionY = (short) (tilesLayer.viewWindowGetY() + merida.currentY + BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][1]);
                        }

                        shotArrowCounter--;
                        switch (shotArrowAngle) {
                            case 0:
                                shotArrowPositionX += shotArrowRightDirection ? 9 : -9;
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += shotArrowRightDirection ? 25 : -25;
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += shotArrowRightDirection ? 24 : -24;
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY += 20;
                                break;
                        }
                    } else if (shotArrowCounter < 0)
                        shotArrowCounter++;

                    if (gameState == 0) {
                        scrollToPlayer();
                        snapToTrack();

                        if (shotArrowCounter > 0 && shotArrowCounter < 9) {
                            checkArrowCollision();
                        }


                        for (int i = 0; i < levelElementAnimationCollisionLayer.size(); i++) {
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(i)).updateLvl2Entities(tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);

                        }


                        if (level != 4)
                            checkPopUp();

                        checkGameOver();


                    } else {
                        scrollToPlayer();
                        snapToTrack();
                    }
                }
                break;
            case 3:
            case 6:

                if (level == 3 && previousValidTrack == 9
                        && merida.currentX + tilesLayer.viewWindowGetX() < (70 * tileWidth)) {
                    blockFire = true;
                } else {
                    blockFire = false;
                }

                if (isTutorial && !drawObjective) {
                    releaseKeys();
                } else {
                    if ((gameState == 0 || mapPanningWithCastelGard || mapPanningWithMotherBear) && !mapPanningAtEntity) {
                        checkLevelElementDetection();
                        if (!mapPanningWithCastelGard && !mapPanningAtEntity)
                            merida.update(msElapsed);

                        checkLevelElementCollision();
                    }
                    if (shotArrowCounter > 0) {
                        if (shotArrowCounter == 10) {
                            shotArrowPositionX = (short) (tilesLayer.viewWindowGetX() + merida.currentX + (shotArrowRightDirection ? BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0] : -BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0]));
                            shotArrowPositionY = (short) (tilesLayer.viewWindowGetY() + merida.currentY + BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][1]);

                        }

                        shotArrowCounter--;
                        switch (shotArrowAngle) {
                            case 0:
                                shotArrowPositionX += shotArrowRightDirection ? 9 : -9;
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += shotArrowRightDirection ? 25 : -25;
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += shotArrowRightDirection ? 24 : -24;
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY += 20;
                                break;
                        }
                    } else if (shotArrowCounter < 0)
                        shotArrowCounter++;

                    if (gameState == 0) {
                        scrollToPlayer();
                        snapToTrack();
                        if (shotArrowCounter > 0 && shotArrowCounter < 9) {
                            checkArrowCollision();
                        }
                        checkPopUp();
                        checkGameOver();
                    } else {
                        scrollToPlayer();
                        snapToTrack();
                    }
                }

                break;
            case 7:
                if (isTutorial && !drawObjective) {
                    handleTutorial();
                    releaseKeys();
                } else {
                    if (gameState == 0) {
                        merida.update(msElapsed);
                        checkLevelElementCollision();
                        checkLevelElementDetection();
                        checkMorduCollision();
                    }

                    if (shotArrowCounter > 0) {
                        if (shotArrowCounter == 10) {
                            shotArrowPositionX = (short) (tilesLayer.viewWindowGetX() + merida.currentX + (shotArrowRightDirection ? BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0] : -BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][0]));
                            shotArrowPositionY = (short) (tilesLayer.viewWindowGetY() + merida.currentY + BraveConstants.ARROW_OFFSET_CONST[shotArrowAngle][1]);

                        }

                        shotArrowCounter--;
                        switch (shotArrowAngle) {
                            case 0:
                                shotArrowPositionX += shotArrowRightDirection ? 9 : -9;
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += shotArrowRightDirection ? 24 : -24;
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += shotArrowRightDirection ? 20 : -20;
                                shotArrowPositionY += 20;
                                break;
                        }
                    } else if (shotArrowCounter < 0)
                        shotArrowCounter++;

                    if (gameState == 0) {
                        //Scrolling
                        scrollToPlayer();
                        snapToTrack();
                        if (shotArrowCounter > 0 && shotArrowCounter < 9) {
                            checkArrowCollision();
                        }
                        for (int i = 0; i < levelElementAnimationCollisionLayer.size(); i++) {
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(i)).updateLvl2Entities(tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                        }
                        checkGameOver();
                    } else {
                        scrollToPlayer();
                        snapToTrack();
                    }
                }
                break;
        }
    }

    /**
     * Checks the conditions for finishing the current level and whether Merida
     * touches one of the game-over areas.
     */
    private void checkGameOver() {
        updateCheckpoint();
        if (level == 0)
        {
            if (previousValidTrack == 3
                    && (merida.currentX + tilesLayer.viewWindowGetX()) > 1356
                    && !mapPanningWithCastelGard) {
                gameState = 1;
            }
        }
        if (level == 1)
        {
            if (previousValidTrack == 8
                    && (tilesLayer.viewWindowGetX()) > (450 * tileWidth)
                    && !mapPanningWithCastelGard) {
                gameState = 1;
            }
        }
        if (level == 2)
        {
            if (previousValidTrack == 5
                    && (tilesLayer.viewWindowGetX()) > lvl2WinX) {
                boolean witchDoorPlaying = WitchDoorAnimPlayer.update(msElapsed);
                if (WitchDoorAnimPlayer.getAnimIndex() != 1) {
                    WitchDoorAnimPlayer.setAnimIndex(1);
                }
                releaseKeys = true;

                if (witchDoorPlaying == false && WitchDoorAnimPlayer.getAnimIndex() == 1 && !conversationflag) {
                    if (merida.meridaAnimPlayer.getAnimIndex() != 25
                            || merida.meridaAnimPlayer.getAnimIndex() != 26) {
                        merida.meridaAnimPlayer.setAnimIndex((merida.currentWeapon == 0) ? 25 : 26);

                    }
                    if (!conversationOver) {
                        conversationflag = true;
                    }
                    if (conversationflag) {
                        startConversationtxt = 168;
                        endConversationtxt = 178;
                        currentConversationtxt = startConversationtxt;
                        down = false;
                        up = false;
                        loadConversationResources();

                    } else {
                        gameState = 1;
                    }
                }

            }
        }
        if (level == 3)
        {
            if (previousValidTrack == 3
                    && (tilesLayer.viewWindowGetX()) > (238 * tileWidth)) {
                gameState = 1;
            }
        }
        if (level == 4) {
            if (previousValidTrack == 2 &&
                    ((tilesLayer.viewWindowGetX()) > (45 * tileWidth) && autoWalk)) {
                gameState = 1;
            }
        }

        if (level == 5) {
            if (((PathFollower) pathFollower.elementAt(0)).currIndex == 6) {
                gameState = 1;
            }
        }
        if (rectArea != null) {
            for (int i = 0; i < rectArea.length; i++) {
                rectArea[i].translate(oldViewWindowGetX - tilesLayer.viewWindowGetX(), oldViewWindowGetY - tilesLayer.viewWindowGetY());
                CollisionBox[] tempMeridaRect = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
                for (int j = 0; j < tempMeridaRect.length; j++) {
                    tempMeridaRect[j] = new CollisionBox();
                }

                merida.meridaAnimPlayer.getCollisionBoxes(0, tempMeridaRect);
                for (int j = 0; j < tempMeridaRect.length; j++) {
                    tempMeridaRect[j].translate(merida.currentX, merida.currentY);
                    if (rectArea[i].intersects(tempMeridaRect[j])) {
                        gameState = 4;
                    }
                }
            }
        }
        oldViewWindowGetX = tilesLayer.viewWindowGetX();
        oldViewWindowGetY = tilesLayer.viewWindowGetY();
    }

    public void updateCheckpoint() {
        switch (level) {
            case 0:
                if (objectsCollected == 4 && BraveCanvas.startFromCheckPoint < 1) {
                    BraveCanvas.startFromCheckPoint = 1;
                }
                if (previousValidTrack == 2 && BraveCanvas.startFromCheckPoint < 2) {
                    BraveCanvas.startFromCheckPoint = 2;
                }

                break;
            case 1:
                for (byte i = BraveCanvas.startFromCheckPoint; i < (byte) (BraveConstants.cameraIndex[level].length); i++) {
                    if (tilesLayer.viewWindowGetX() > ((PathPoint) terrainVector[BraveCanvas.cameraTrack].elementAt(BraveConstants.cameraIndex[level][i])).x
                            && i != 0
                            && BraveCanvas.startFromCheckPoint < i) {
                        drawGameSaved = true;//Show Game Saved Image 
                        showGameSaved = true;//Show Game Saved Image Storyboard
                        BraveCanvas.startFromCheckPoint = i;
                        sop("i: " + i);
                    }
                }
                break;
            case 3:
                if (previousValidTrack == 1 && BraveCanvas.startFromCheckPoint < 1) {
                    BraveCanvas.startFromCheckPoint = 1;
                }
                break;
        }
    }

    public void checkPopUp() {
        if (popUpArea != null) {
            if (level != 1) {
                if (objY > 0) {
                    popUpTimer();
                    if (popUpMySecond >= popUpTimer - 150) {
                        showObjective = false;
                        popUpMySecond = 0;
                    }
                } else {
                    popUpMySecond = 0;
                }
                if ((currentTutorialPopup == 7 || currentTutorialPopup == 4) && !isTutorial) {
                    popUpTimer();
                    if (popUpMySecond >= popUpTimer + 50) {
                        isTutorial = true;
                        drawObjective = true;
                        showObjective = true;
                        objY = objStartY;
                        objX = objStartX;
                        popUpMySecond = 0;
                    }
                }
                if (stopPanning && !isTutorial && objectsCollected < 3) {
                    popUpTimer();
                    if (popUpMySecond >= popUpTimer) {
                        isTutorial = true;
                        drawObjective = true;
                        showObjective = true;
                        objY = objStartY;
                        objX = objStartX;
                        popUpMySecond = 0;
                    }
                }
            }
            for (int i = 0; i < popUpArea.length; i++) {
                popUpArea[i]
                        .translate(oldViewWindowGetX - tilesLayer.viewWindowGetX(), oldViewWindowGetY
                                - tilesLayer.viewWindowGetY());
                if (popUpArea[i].x > 0 && popUpArea[i].x < 240 && popUpChk[i][1] == 0) {
                    CollisionBox[] tempMeridaRect = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
                    for (int j = 0; j < tempMeridaRect.length; j++) {
                        tempMeridaRect[j] = new CollisionBox();
                    }

                    merida.meridaAnimPlayer.getCollisionBoxes(0, tempMeridaRect);
                    for (int j = 0; j < tempMeridaRect.length; j++) {
                        tempMeridaRect[j].translate(merida.currentX, merida.currentY);
                        if (popUpArea[i].intersects(tempMeridaRect[j])) {
                            short popUpFrame = popUpChk[i][0];
                            if (popUpFrame >= 60 && popUpFrame <= 62) {
                                popUpChk[i][1] = 1;
                                drawGameSaved = true;//Show Content Saved Image
                                showGameSaved = true;//Show Content Saved Image Storyboard
                                saveX = 120;
                                saveY = saveImageStartY;
                                if (level == 6) {
                                    if (startFromCheckPoint == 0) {
                                        startFromCheckPoint = 1;
                                    } else if (startFromCheckPoint == 1) {
                                        startFromCheckPoint = 2;

                                    }
                                } else if (level == 0) {
                                    if (startFromCheckPoint == 2) {
                                        startFromCheckPoint = 3;
                                    }
                                }
                                break;
                            } else {


                                currentTutorialPopup = popUpChk[i][0];
                                popUpIndex = (short) i;

                                isTutorial = true;
                                switch (level) {
                                    case 0:  //so that popups will not occur again.
                                        if (currentTutorialPopup != 12) {
                                            popUpChk[popUpIndex][1] = 1;
                                        }
                                        if (currentTutorialPopup == 13) {
                                            for (int k = 0; k < popUpChk.length; k++) {
                                                if (popUpChk[k][0] == 11) {
                                                    popUpChk[k][1] = 1;
                                                    break;
                                                }
                                            }
                                        } else if (currentTutorialPopup == 11) {
                                            for (int k = 0; k < popUpChk.length; k++) {
                                                if (popUpChk[k][0] == 9) {
                                                    popUpChk[k][1] = 0;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                        popUpChk[popUpIndex][1] = 1;
                                        break;
                                }
                                drawObjective = false;
                                switch (level) {
                                    case 0:
                                        if ((currentTutorialPopup >= 3 && currentTutorialPopup <= 9)
                                                || currentTutorialPopup == 14) {
                                            drawObjective = true;
                                            showObjective = true;
                                            objY = objStartY;
                                            objX = objStartX;
                                        }
                                        break;
                                    case 4:
                                        if (currentTutorialPopup == 48) {
                                            drawObjective = true;
                                            showObjective = true;
                                            objY = objStartY;
                                            objX = objStartX;
                                        }
                                        break;
                                    case 5:
                                        if (currentTutorialPopup == 49) {
                                            drawObjective = true;
                                            showObjective = true;
                                            objY = objStartY;
                                            objX = objStartX;
                                        }
                                        break;

                                    case 6:
                                        if (currentTutorialPopup == 56 || currentTutorialPopup == 53
                                                || currentTutorialPopup == 52) {
                                            drawObjective = true;
                                            showObjective = true;
                                            objY = objStartY;
                                            objX = objStartX;
                                        }
                                        break;
                                    case 3:
                                        if ((currentTutorialPopup >= 31 && currentTutorialPopup <= 35)
                                                || currentTutorialPopup == 63) {
                                            drawObjective = true;
                                            showObjective = true;
                                            objY = objStartY;
                                            objX = objStartX;
                                        }
                                        break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

	public void checkArrowCollision() {
		CollisionBox arrowCollisionBoxes[] = new CollisionBox[arrowsAnimSet
				.getFrame(0 + shotArrowAngle).getCollisionNumber()];

		for (int i = 0; i < arrowCollisionBoxes.length; i++) {
			arrowCollisionBoxes[i] = new CollisionBox();
		}

		if (merida.facingRight)
			arrowsAnimSet.getFrame(0 + shotArrowAngle)
					.getCollisionBoxes(0, arrowCollisionBoxes);
		else
			arrowsAnimSet.getFrame(0 + shotArrowAngle)
					.getCollisionBoxes(2, arrowCollisionBoxes);

		if (arrowArea != null)
			for (int i = 0; i < arrowArea.length; i++) {
				arrowArea[i].translate(oldViewWindowGetX
						- tilesLayer.viewWindowGetX(), oldViewWindowGetY
						- tilesLayer.viewWindowGetY());

				if ((merida.currentX + tilesLayer.viewWindowGetX()) > arrowArea[i].x
						&& (merida.currentX + tilesLayer.viewWindowGetX()) < (arrowArea[i].x + arrowArea[i].width)
						&& (merida.currentY + tilesLayer.viewWindowGetY()) > arrowArea[i].y
						&& (merida.currentY + tilesLayer.viewWindowGetY()) < (arrowArea[i].y
								+ arrowArea[i].height + 50)) {

					for (int j = 0; j < arrowCollisionBoxes.length; j++) {

						arrowCollisionBoxes[j].translate(shotArrowPositionX,
								shotArrowPositionY);

						if (bowAttackAngle <= 2) {

							if (arrowCollisionBoxes[0].intersects(arrowArea[i].x,
									arrowArea[i].y - 40, arrowArea[i].width, 80)) {

								showArrowBlast = 1;
								shotArrowPositionX = (short) arrowCollisionBoxes[0].x;
								shotArrowPositionY = (short) (arrowArea[i].y + 40);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}

							else if (merida.facingRight) {
								if (arrowCollisionBoxes[0].intersects(arrowArea[i].x
										+ arrowArea[i].width - 40,
										arrowArea[i].y, 40, arrowArea[i].height)) {

									showArrowBlast = 1;
									shotArrowPositionX = (short) (arrowArea[i].x
											+ arrowArea[i].width - 30);
									shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							} else if (!merida.facingRight)
								if (arrowCollisionBoxes[0]
										.intersects(arrowArea[i].x - 40,
												arrowArea[i].y, 40,
												arrowArea[i].height)) {

									showArrowBlast = 1;
									shotArrowPositionX = (short) (arrowArea[i].x + 10);
									shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
						}

						else if (bowAttackAngle == 3) {

							if (!doorCollision) {

								if (merida.facingRight) {
									if (arrowCollisionBoxes[0]
											.intersects(arrowArea[i].x
													+ arrowArea[i].width - 40,
													arrowArea[i].y, 100,
													arrowArea[i].height)) {

										showArrowBlast = 1;
										shotArrowPositionX = (short) (arrowArea[i].x
												+ arrowArea[i].width - 30);
										shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
										shotArrowCounter = (byte) -shotArrowCounter;

										return;
									}
								} else if (!merida.facingRight)
									if (arrowCollisionBoxes[0].intersects(
											arrowArea[i].x - 40, arrowArea[i].y,
											40, arrowArea[i].height)) {

										showArrowBlast = 1;
										shotArrowPositionX = (short) (arrowArea[i].x + 10);
										shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
										shotArrowCounter = (byte) -shotArrowCounter;

										return;
									}
							}
						}

						else if (bowAttackAngle == 4) {
							if (merida.facingRight) {
								if (arrowCollisionBoxes[0].intersects(arrowArea[i].x
										+ arrowArea[i].width - 40,
										arrowArea[i].y, 40, arrowArea[i].height)) {

									showArrowBlast = 2;
									shotArrowPositionX = (short) (arrowArea[i].x
											+ arrowArea[i].width - 30);
									shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							} else if (!merida.facingRight) {
								if (arrowCollisionBoxes[0].intersects(
										arrowArea[i].x - 40, arrowArea[i].y, 40,
										arrowArea[i].height)) {

									showArrowBlast = 2;
									shotArrowPositionX = (short) (arrowArea[i].x + 10);
									shotArrowPositionY = (short) arrowCollisionBoxes[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							}
							if (arrowCollisionBoxes[0].intersects(arrowArea[i].x,
									arrowArea[i].y + arrowArea[i].height,
									arrowArea[i].width, 30)) {

								showArrowBlast = 2;
								shotArrowPositionX = (short) arrowCollisionBoxes[0].x;
								shotArrowPositionY = (short) (arrowArea[i].y
										+ arrowArea[i].height - 10);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}
						}

						else if (bowAttackAngle == 5) {
							if (arrowCollisionBoxes[0].intersects(arrowArea[i].x,
									arrowArea[i].y + arrowArea[i].height,
									arrowArea[i].width, 30)) {

								showArrowBlast = 2;
								shotArrowPositionX = (short) (arrowCollisionBoxes[0].x - (merida.facingRight ? (2 * arrowCollisionBoxes[0].width)
										: -(2 * arrowCollisionBoxes[0].width)));
								shotArrowPositionY = (short) (arrowArea[i].y
										+ arrowArea[i].height - 5);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}
						}
					}
				}

				oldViewWindowGetX = tilesLayer.viewWindowGetX();
				oldViewWindowGetY = tilesLayer.viewWindowGetY();
			}

		doorCollision = false;
	}

	public void popUpTimer() {
		popUpEndTime = System.currentTimeMillis();

		if (((popUpEndTime - popUpStartTime) / 40) > 1) {
			popUpMySecond += 1;

			popUpStartTime = System.currentTimeMillis();
		}
	}

	public void saveTimer() {
		saveEndTime = System.currentTimeMillis();

		if (((saveEndTime - saveStartTime) / 40) > 1) {
			saveMySecond += 1;

			saveStartTime = System.currentTimeMillis();
		}
	}

	public void swordUpTimer() {
		swordEndTime = System.currentTimeMillis();

		if (((swordEndTime - swordStartTime) / 40) > 1) {
			swordMySecond += 1;

			swordStartTime = System.currentTimeMillis();
		}
	}

    public void checkLevelElementDetection() {
            moveTheseToo = null;
            stopPushing = false;
            //
            interactableObjectAt = -1;
            hidablePlaceAt = -1;
            //
            paintAnimPlayerDoor = null;
            //
            tabletDetected = false;
            if (merida.currentState == 22) {
                interactableMessage = "Unhide (Down)";
            }
            //Stone tablet
            if (level == 5) {

                if (JgCanvas.rectsIntersect(merida.currentX + tilesLayer.viewWindowGetX() + merida.meridaAnimPlayer.getAbsoluteFrame().
                        getOffsetX(0), merida.currentY + tilesLayer.viewWindowGetY() + merida.meridaAnimPlayer.getAbsoluteFrame().
                        getOffsetY(0), merida.meridaAnimPlayer.getAbsoluteFrame().getWidth(0), merida.meridaAnimPlayer.getAbsoluteFrame().
                        getHeight(0) / 2, tabletX, 200, 40, 40)) {
                    if (merida.currentState == 0) {//Enabling the Tablet to be picked up
                        if (((PathFollower) pathFollower.elementAt(0)).currIndex == 4) {
                            interactableHeading = "STONE TABLET";
                            interactableMessage = "Spy (\'OK\')";
                            interactableMessageX = (short) (tabletX + 20 - tilesLayer.viewWindowGetX());
                            interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                            tabletDetected = true;
                        }
                    }
                }

            }
            if (merida.meridaAnimPlayer.getAnimIndex() != 18 && merida.meridaAnimPlayer.getAnimIndex() != 17 && merida.meridaAnimPlayer.getAnimIndex() != 43 && merida.meridaAnimPlayer.getAnimIndex() != 42) {
                interactableObstacleAt = -1;
            }
            CollisionBox[] colliders = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
            for (int i1 = 0; i1 < colliders.length; i1++) {
                colliders[i1] = new CollisionBox();
            }
            //Calculating merida collision box: box 0 when facing right, box 2 when facing left
            merida.meridaAnimPlayer.getCollisionBoxes(!merida.facingRight ? 2 : 0, colliders);
            //Translating boxes
            for (int i1 = 0; i1 < colliders.length; i1++) {
                colliders[i1].translate(merida.currentX, merida.currentY);
            }
                if ((subPage != 19 && subPage != 20) && ((conversationflag == false) || (conversationflag == true && level == 4))) {
                    updatePathFollower(colliders);
                }
            //
            for (int i1 = 0; i1 < colliders.length; i1++) {
                {
                    int overlap = ((colliders[i1].x + colliders[i1].width - (elinorX - tilesLayer.viewWindowGetX() - 25)));
                    if (overlap > 0 && level == 0) {
                        merida.currentX -= overlap;
                        releaseKeys();

                    }
                }



                for (int i2 = 0; i2 < levelElementMapLayerBack.size(); i2++) {
                    LevelElement curr = (LevelElement) levelElementMapLayerBack.elementAt(i2);

                    if (curr.collisionBox != null) {
                        if (level == 6 && startFromCheckPoint < 1) {
                            if (colliders[i1].intersects(curr.x - tilesLayer.viewWindowGetX(), curr.y - tilesLayer.viewWindowGetY(), curr.collisionBox.width, curr.collisionBox.height)) {
                                mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                mapPanStartY = (short) tilesLayer.viewWindowGetY();
                                counterFactor = 10;
                                panFactor = 10;
                                panEntity_Id = curr.keyInfo;

                                panEntity_X = (short) (PAN_TO[level][panEntity_Id][0] * tileWidth);
                                panEntity_Y = (short) (PAN_TO[level][panEntity_Id][1] * tileHeight);
                                if (mapPanStartX < panEntity_X) {
                                    meridaHorizontalSide = 1;
                                } else if (mapPanStartX > panEntity_X) {
                                    meridaHorizontalSide = 2;
                                } else {
                                    meridaHorizontalSide = 0;
                                }
                                if (mapPanStartY > panEntity_Y) {
                                    meridaVerticalSide = 4;
                                } else if (mapPanStartY < panEntity_Y) {
                                    meridaVerticalSide = 3;
                                } else {
                                    meridaVerticalSide = 0;
                                }
                                if (level == 6) {
                                    mapDelayLimit = 1;
                                    mapDelay = true;
                                }
                                mapPanningAtEntity = true;
                                mapPanningState = 6; //changing state of map to pan at entity
                                levelElementMapLayerBack.removeElementAt(i2); //removing the element from the vector
                                i2--;
                            }


                        }
                    }
                    if (curr.frame != null && curr.frame.getCollisionNumber() > 0) {
                        //Calculating collision boxes of the element
                        CollisionBox[] collisionboxes = new CollisionBox[curr.frame.getCollisionNumber()];
                        for (int i3 = 0; i3 < collisionboxes.length; i3++) {
                            collisionboxes[i3] = new CollisionBox();
                        }
                        if (level == 3 && curr.keyInfo == 20) {
                            entities[3].getFrame(9).getCollisionBoxes(0, collisionboxes);
                        } else {
                            curr.frame.getCollisionBoxes(0, collisionboxes);
                        }

                        if (curr.keyInfo == 8 && followMerida) {
                            collisionboxes[0].width = collisionboxes[0].width + 30;
                        }
                        //Translating the boxes
                        for (int i3 = 0; i3 < collisionboxes.length; i3++) {

                            switch (collisionboxes[i3].userDefinedType) {

                                case 0:
                                    collisionboxes[i3].translate(curr.x - tilesLayer.viewWindowGetX(), curr.y - tilesLayer.viewWindowGetY());
                                    if (colliders[i1].intersects(collisionboxes[i3])) {
                                        switch (curr.keyInfo) {
                                            case 4://Climbable obstacle
                                            case 6:
                                                if (merida.currentState == 23) {
                                                    break;
                                                }

                                                interactableObstacleAt = (short) i2;

                                                interactableObstacleHeight = (short) collisionboxes[i3].y;

                                                if (isOnInteractableObstacle == false) {

                                                    if ((merida.meridaAnimPlayer.getAnimIndex() == 9 && merida.meridaAnimPlayer.getAnimIndex() == 34) || (merida.currentState != 10 && merida.currentState != 12 && merida.currentState != 11)) {
                                                        if (merida.currentX < collisionboxes[i3].x) {
                                                            if (merida.meridaAnimPlayer.getAnimIndex() != 17 && merida.meridaAnimPlayer.getAnimIndex() != 18 && merida.meridaAnimPlayer.getAnimIndex() != 42 && merida.meridaAnimPlayer.getAnimIndex() != 43 && (merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 || merida.meridaAnimPlayer.getAnimIndex() == 28 || merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 27 || merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25)) {
                                                                merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
                                                                merida.currentState = (merida.facingRight == true) ? (byte) 19 : (byte) 18;
                                                                merida.currentX = collisionboxes[i3].x;
                                                            } else if (merida.meridaAnimPlayer.getAnimIndex() == 4) {
                                                                merida.meridaAnimPlayer.setAnimIndex(4);
                                                                merida.currentState = 13;
                                                                merida.currentX -= (colliders[i1].x + colliders[i1].width) - collisionboxes[i3].x;
                                                                releaseKeys();
                                                            } else {
                                                                merida.currentState = 17;
                                                                merida.currentTrack = -1;
                                                                merida.currentX = collisionboxes[i3].x + 10;
                                                                merida.currentY = interactableObstacleHeight;
                                                                merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 15 : 40);
                                                                isOnInteractableObstacle = true;
                                                            }
                                                        } else if (merida.currentX > collisionboxes[i3].x + collisionboxes[i3].width) {
                                                            if (merida.meridaAnimPlayer.getAnimIndex() != 17 && merida.meridaAnimPlayer.getAnimIndex() != 18 && merida.meridaAnimPlayer.getAnimIndex() != 42 && merida.meridaAnimPlayer.getAnimIndex() != 43 && (merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 || merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 28 || merida.meridaAnimPlayer.getAnimIndex() == 27 || merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25)) {
                                                                merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
                                                                merida.currentState = (merida.facingRight == true) ? (byte) 19 : (byte) 18;
                                                                merida.currentX = collisionboxes[i3].x + collisionboxes[i3].width;
                                                            } else if (merida.meridaAnimPlayer.getAnimIndex() == 4) {
                                                                merida.meridaAnimPlayer.setAnimIndex(4);
                                                                merida.currentState = 13;
                                                                merida.currentX += (collisionboxes[i3].x + collisionboxes[i3].width) - (colliders[i1].x);
                                                                releaseKeys();
                                                            } else {
                                                                merida.currentState = 16;
                                                                merida.currentTrack = -1;
                                                                merida.currentX = collisionboxes[i3].x + collisionboxes[i3].width - 10;
                                                                merida.currentY = interactableObstacleHeight;
                                                                merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 15 : 40);
                                                                isOnInteractableObstacle = true;
                                                            }
                                                        }
                                                    } else if (merida.currentY < collisionboxes[i3].y + collisionboxes[i3].height) {
                                                        if (merida.currentX >= collisionboxes[i3].x && merida.currentX <= collisionboxes[i3].x + collisionboxes[i3].width) {
                                                            merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 9 : 34);
                                                            merida.currentState = (merida.facingRight == true) ? (byte) 12 : (byte) 10;
                                                            merida.currentY = collisionboxes[i3].y;
                                                            isOnInteractableObstacle = true;
                                                        } else {
                                                            merida.currentState = (merida.facingRight == true) ? (byte) 17 : (byte) 16;
                                                            merida.currentTrack = -1;
                                                            merida.currentX = collisionboxes[i3].x + ((merida.facingRight == true) ? 10 : collisionboxes[i3].width - 10);
                                                            merida.currentY = interactableObstacleHeight;
                                                            merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 15 : 40);
                                                            isOnInteractableObstacle = true;
                                                        }
                                                    } else {
                                                        merida.currentY = collisionboxes[i3].y;
                                                        isOnInteractableObstacle = true;
                                                    }
                                                } else if (merida.currentX < collisionboxes[i3].x || merida.currentX > collisionboxes[i3].x + collisionboxes[i3].width) {
                                                    //Walked off the obstacle
                                                    merida.currentState = (merida.facingRight == true) ? (byte) 17 : (byte) 16;
                                                    merida.currentTrack = -1;
                                                    merida.currentX = collisionboxes[i3].x + ((merida.facingRight == true) ? collisionboxes[i3].width : 0);
                                                    merida.currentY = interactableObstacleHeight;
                                                    merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 16 : 41);
                                                    isOnInteractableObstacle = false;
                                                }
                                                break;
                                            case 20: //pushable object
                                                if ((merida.facingRight && merida.currentX < (collisionboxes[i3].x + collisionboxes[i3].width / 3)) || (!merida.facingRight && (merida.currentX > (collisionboxes[i3].x + (2 * collisionboxes[i3].width / 3))))) {
                                                    stopPushing = true;
                                                }
                                            default:
                                                break;


                                        }
                                    }
                                    break;

                                case 1:
                                    collisionboxes[i3].translate(curr.x - tilesLayer.viewWindowGetX(), curr.y - tilesLayer.viewWindowGetY());
                                    if (colliders[i1].intersects(collisionboxes[i3])) {

                                        if (curr.type == 121) {
                                            if (merida.currentTrack < STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                                                interactableHeading = "STAIRCASE";
                                                interactableMessage = "Use (Down)";
                                                interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());
                                                interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                interactableObjectAt = (short) i2;
                                            }
                                        } else if (curr.type == 120) {
                                            if (merida.currentTrack < STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                                                interactableHeading = "STAIRCASE";
                                                interactableMessage = "Use (Up)";
                                                interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());
                                                interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                interactableObjectAt = (short) i2;
                                            }

                                        } else if ((curr.type == 124) || (curr.type == 125)) {
                                            if (meridaTelportingState == 0 && merida.currentState == 0) {
                                                interactableHeading = "GO UP/DOWN";
                                                interactableMessage = "Use (Up)";
                                                interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());
                                                interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                interactableObjectAt = (short) i2;
                                            }
                                        } else if (curr.type == 122) {
                                            if (merida.currentTrack < STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                                                hidablePlaceAt = (short) i2;
                                            }

                                        } else {

                                            switch (curr.keyInfo) {
                                                case 3://Collectables
                                                    if (level == 0) {
                                                        if (merida.currentState == 0 && curr.frame == entities[1].getFrame(0) || curr.frame != entities[1].getFrame(0)) {
                                                            interactableMessage = "Collect (OK)";
                                                            stopPanning = true; /// lock pan
                                                            tempLimitRight = (curr.x + 160);
                                                            //Collectable name
                                                            if (curr.frame == entities[1].getFrame(2)) {
                                                                interactableHeading = "SWORD";
                                                            } else if (curr.frame == entities[1].getFrame(0)) {
                                                                interactableHeading = "BOW";
                                                            } else if (curr.frame == entities[1].getFrame(1)) {
                                                                interactableHeading = "ARROWS";
                                                            } else if (curr.frame == entities[1].getFrame(3)) {
                                                                interactableHeading = "NECKLACE";
                                                                stopPanning = false;
                                                            } else {
                                                                interactableHeading = "KEY";
                                                            }

                                                            if (!(interactableHeading == "NECKLACE" && canPickUpNecklace == false)) {
                                                                //Collectable Message
                                                                interactableMessage = "Collect (\'OK\')";
                                                                interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());
                                                                interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                                interactableObjectAt = (short) i2;
                                                            }
                                                        }
                                                    } else if (level == 6 && merida.currentState == 0) {
                                                        if (objectsCollected == 0) {
                                                            interactableHeading = "KEY";
                                                            interactableMessage = "Collect (\'OK\')";
                                                        } else {
                                                            interactableHeading = "TAPESTRY";
                                                            interactableMessage = "Collect (\'OK\')";
                                                        }
                                                        interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX() + collisionboxes[i3].width / 2);
                                                        interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                        interactableObjectAt = (short) i2;
                                                    }
                                                    break;
                                                case 7:
                                                case 16:
                                                case 17:
                                                    interactableHeading = "";
                                                    if (merida.currentState == 22) {
                                                        interactableMessage = "Unhide (Down)";
                                                    } else {
                                                        interactableMessage = "Hide (Up)";
                                                    }
                                                    interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());

                                                    interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                    interactableObjectAt = (short) i2;

                                                    //Auto reach for Merida:

                                                    if (curr.keyInfo == 7) {
                                                        if ((collisionboxes[i3].x + collisionboxes[i3].width / 2) > merida.currentX) {
                                                            autoWalkDistance = (short) (collisionboxes[i3].x - merida.currentX);
                                                            exactPointToMove = (short) (collisionboxes[i3].x + tilesLayer.viewWindowGetX());
                                                            autoWalkFacingRightAtEnd = false;
                                                        } else {
                                                            autoWalkDistance = (short) (collisionboxes[i3].x + collisionboxes[i3].width - merida.currentX);
                                                            exactPointToMove = (short) (collisionboxes[i3].x + collisionboxes[i3].width + tilesLayer.viewWindowGetX());
                                                            autoWalkFacingRightAtEnd = true;
                                                        }
                                                    } else if (curr.keyInfo == 16) {
                                                        autoWalkDistance = (short) (collisionboxes[i3].x + collisionboxes[i3].width - merida.currentX);
                                                        exactPointToMove = (short) (collisionboxes[i3].x + collisionboxes[i3].width + tilesLayer.viewWindowGetX());
                                                        autoWalkFacingRightAtEnd = true;
                                                    } else if (curr.keyInfo == 17) {
                                                        autoWalkDistance = (short) (collisionboxes[i3].x - merida.currentX);
                                                        exactPointToMove = (short) (collisionboxes[i3].x + tilesLayer.viewWindowGetX());
                                                        autoWalkFacingRightAtEnd = false;

                                                    }
                                                    break;
                                                case 8:
                                                    paintAnimPlayerDoor = curr;
                                                    doorCollision = true;
                                                    if (paintAnimPlayerDoor.animPlayer.getAnimIndex() != 0) {
                                                        int elapsed = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
                                                        paintAnimPlayerDoor.animPlayer.setAnimIndex(0);
                                                        paintAnimPlayerDoor.animPlayer.update(450 - elapsed);
                                                    }

                                                    break;

                                                case 10:
                                                    paintAnimPlayerDoor = curr;
                                                    if (paintAnimPlayerDoor.animPlayer.getAnimIndex() != 8) {
                                                        int elapsed = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
                                                        paintAnimPlayerDoor.animPlayer.setAnimIndex(8);
                                                        paintAnimPlayerDoor.animPlayer.update(750 - elapsed);
                                                    }
                                                    break;

                                                case 12:
                                                    paintAnimPlayerDoor = curr;
                                                    if (meridaTelportingState == 3 && paintAnimPlayerDoorLast != paintAnimPlayerDoor) {
                                                        if (paintAnimPlayerDoor.animPlayer.getAnimIndex() != 2) {
                                                            int elapsed = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
                                                            paintAnimPlayerDoor.animPlayer.setAnimIndex(2);
                                                            paintAnimPlayerDoor.animPlayer.update(500 - elapsed);
                                                        }
                                                    }
                                                    break;

                                                case 14:
                                                case 15:
                                                    if (level == 6) {
                                                        if (((PathFollower) pathFollower.elementAt(6)).enemyCurrentState == 36) {
                                                            break;
                                                        }
                                                    }

                                                    interactableHeading = "";
                                                    if (merida.currentState == 22) {
                                                        interactableMessage = "Unhide (Down)";
                                                    } else {
                                                        interactableMessage = "Hide (Up)";
                                                    }
                                                    hideFromRight = false;

                                                    if ((collisionboxes[i3].x + collisionboxes[i3].width / 2) < merida.currentX) {
                                                        hideFromRight = true;
                                                    }
                                                    interactableMessageX = (short) (curr.x - tilesLayer.viewWindowGetX());
                                                    interactableMessageY = (short) (merida.currentY - merida.meridaAnimPlayer.getHeight(0) - 10 - 10);
                                                    interactableObjectAt = (short) i2;
                                                    break;

                                                case 19://Switch unlocking a door
                                                    if (merida.currentX > collisionboxes[i3].x && merida.currentX < collisionboxes[i3].x + collisionboxes[i3].width && merida.currentTrack != -1) {
                                                        curr.animPlayer.setAnimIndex(1);
                                                        if (curr.health < 2) {
                                                            unlockDoorIds[curr.health].keyInfo = 8;
                                                            unlockDoorIds[curr.health].frame = unlockDoorIds[0].animPlayer.getAnimSet().getFrame(1);

                                                            if (unlockDoorIds[curr.health].animPlayer.getAnimIndex() != 0) {
                                                                unlockDoorIds[curr.health].animPlayer.setAnimIndex(0);
                                                            }


                                                            if (((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL == true && ((PathFollower) pathFollower.elementAt(0)).currIndex == 5) {
                                                                if (level == 3 && curr.health == 0) {
                                                                    switch (((PathFollower) pathFollower.elementAt(1)).enemy_type) {
                                                                        case 0:

                                                                            if (((PathFollower) pathFollower.elementAt(1)).animPlayer.getAnimIndex() == 13) {
                                                                                ((PathFollower) pathFollower.elementAt(1)).animPlayer.setFrameIndex(2);
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            if (((PathFollower) pathFollower.elementAt(1)).animPlayer.getAnimIndex() == 8) {
                                                                                ((PathFollower) pathFollower.elementAt(1)).animPlayer.setFrameIndex(2);
                                                                            }
                                                                            break;
                                                                        case 3:
                                                                            if (((PathFollower) pathFollower.elementAt(1)).animPlayer.getAnimIndex() == 9) {
                                                                                ((PathFollower) pathFollower.elementAt(1)).animPlayer.setFrameIndex(2);
                                                                            }
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }

                                                                    if (!mapPanningWithMotherBear && level != 5) {
                                                                        mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                                                        mapPanStartY = (short) tilesLayer.viewWindowGetY();
                                                                        mapPanningAtEntity = false;
                                                                        meridaHorizontalSide = 2;
                                                                        meridaVerticalSide = 0;
                                                                        mapPanningState = 4; //changing state of map to pan at next entity
                                                                        mapPanningWithMotherBear = true;
                                                                        panningGaurdId = 0;
                                                                        panningGaurdStartPoint = 5;
                                                                        panningGaurdEndPoint = 6;
                                                                        counterFactor = 20;
                                                                        panFactor = 10;
                                                                        merida.facingRight = true;
                                                                        merida.currentState = 0;
                                                                        waittingCounter = 10;
                                                                        activateGaurds();
                                                                        currentTutorialPopup = 0;
                                                                        showObjective = false;
                                                                        drawObjective = false;
                                                                        isTutorial = false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    break;

                                case 2: //Solid box: push Merida back out of it
                                    collisionboxes[i3].translate(curr.x - tilesLayer.viewWindowGetX(), curr.y - tilesLayer.viewWindowGetY());
                                    if (colliders[i1].intersects(collisionboxes[i3])) {
                                        int offset;
                                        if (merida.currentWeapon == 0 && merida.currentState == 23) {
                                            if (curr.keyInfo == 5) {
                                                offset = merida.currentX - (curr.x - tilesLayer.viewWindowGetX());
                                            } else {
                                                offset = merida.currentX - (collisionboxes[i3].x + collisionboxes[i3].width / 2);
                                            }
                                        } else {
                                            offset = (colliders[i1].x - collisionboxes[i3].x);
                                        }
                                        if (offset < 0) {

                                            offset = (colliders[i1].x + colliders[i1].width) - collisionboxes[i3].x;
                                            merida.currentX -= offset;
                                            releaseKeys();
                                        } else {
                                            offset = (collisionboxes[i3].x + collisionboxes[i3].width) - (colliders[i1].x);
                                            merida.currentX += offset;
                                            releaseKeys();
                                        }
                                    }


                                    break;
                                case 3: //Elements to be moved along with Merida
                                    collisionboxes[i3].translate(curr.x - tilesLayer.viewWindowGetX(), curr.y - tilesLayer.viewWindowGetY());
                                    if (colliders[i1].intersects(collisionboxes[i3])) {
                                        if (curr.type == 122) {
                                            if (moveTheseToo == null) {
                                                moveTheseToo = new Vector();
                                            }
                                            moveTheseToo.addElement(curr);
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                }

            }
    }

    
    
    public void updatePathFollower(CollisionBox[] collisionBoxes) {
		if ( pathFollower != null ) {
			//stops at the first empty entry
			for ( int i = 0; i < pathFollower.size() && pathFollower.elementAt(i) != null; i++ ) {
				if ( ((PathFollower)pathFollower.elementAt(i)).STATE_ACTIVE == true ) {
					if ( hiddenFrom == i ) {
						//the hidden follower is updated without collision boxes
						( (PathFollower)pathFollower.elementAt(i) ).updateCharacter(null);
					} 
					//we don't want to call the update method while the map is being panned
					else if ( ( mapPanningState != 3 && mapPanningState != 1 ) || 
							( mapPanningState == 1 && (mapPanCounter < 2 || mapPanCounter > 40) ) ) {
						( (PathFollower)pathFollower.elementAt(i) ).updateCharacter(collisionBoxes);	
						
						if ( ((PathFollower)pathFollower.elementAt(i)).enemy_type == 0 ) {
							
							if ( triggerPopUp != true ) {
								PathFollower follower = ((PathFollower)pathFollower.elementAt(i));
								if ( ((PathFollower)pathFollower.elementAt(i)).enemyCurrentState == 25 ) {								
									if ( collision(follower.currX - follower.animPlayer.getWidth(0) / 4, 
											follower.currY - follower.animPlayer.getHeight(0),
											follower.animPlayer.getWidth(0) / 2,
											follower.animPlayer.getHeight(0),
											tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), 240, 400) == true ) {
										 triggerPopUp = true;
										 if ( gameState == 0 ) {
										     isTutorial = true;
										     currentTutorialPopup = 57;
										 }
									}									
								}
							}
						}							
					}
				}					
			}
		} 
	}

    
    	/** This function checks whether there are any collisions between Merida and any level 
	 * elements of the bounding boxes. 
	 *
	 */
	public void checkLevelElementCollision() {
		/** level element indications are only shown in level 1 */
		if ( level == 1 ) {
			removeOtherEntityArrows();
			for ( int i = 0; i < levelElementArrowLayer.size(); i++ ) {
				//early indication for the element at x 11376
				if ( ((LevelElement)levelElementArrowLayer.elementAt(i)).type == 49 &&
					 ((LevelElement)levelElementArrowLayer.elementAt(i)).x == 11376 && 
					 previousValidTrack == 3 ) {
					if ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() > 720  ) && ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() < 960  ) && ( levelElementIndicationAnimPlayer.getAnimIndex() != 4 ) ) ) {
						levelElementIndicationAnimPlayer.setAnimIndex(4);
					} 
				}
				if ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() > 240  ) && ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() < 480  ) ) ) {
					
					/** let the player know there's something new */
					switch ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).type ) ) {
						case 7:
						case 55:
						case 57:
							levelElementIndicationAnimPlayer.setAnimIndex(1);
							break;
						case 15:
						case 52:		
							levelElementIndicationAnimPlayer.setAnimIndex(2);
							break;
						case 49:
							if ( ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).x ) == 11376 ) && ( tilesLayer.viewWindowGetX() > 10000 ) ) {
								levelElementIndicationAnimPlayer.setAnimIndex(1);
							} else if ( ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).x ) != 11376 ) ) {
								levelElementIndicationAnimPlayer.setAnimIndex(1);
							}
							break;
						case 50:
							levelElementIndicationAnimPlayer.setAnimIndex(3);
							break;
					}
					/** remove that element from the arrow container layer */
					levelElementArrowLayer.removeElementAt(i);
					i--;								
				}
			}
		}
		
		if ( merida.hurtCounter > 0 ) {
			merida.hurtCounter--;
		}
		
		CollisionBox[] meridaCollisionBoxes = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
		for ( int i = 0; i < meridaCollisionBoxes.length; i++ ) {
			meridaCollisionBoxes[i] = new CollisionBox();
		}
		merida.meridaAnimPlayer.getCollisionBoxes(merida.facingRight?0:2, meridaCollisionBoxes);
		for ( int i = 0; i < meridaCollisionBoxes.length; i++ ) {
			meridaCollisionBoxes[i].translate( merida.currentX, merida.currentY);
			int removeThis = -1;
			/** level elements */
			if ( levelElementCollisionLayer != null ) {
				for ( int j = 0; j < levelElementCollisionLayer.size(); j++ ) {					
					LevelElement levelElement = (LevelElement)levelElementCollisionLayer.elementAt(j);
					if ( levelElement.frame.getCollisionNumber() > 0 ) {
						CollisionBox[] levelElementCollisionBoxes = new CollisionBox[levelElement.frame.getCollisionNumber()];					
						for ( int k = 0; k < levelElementCollisionBoxes.length; k++ ) {
							levelElementCollisionBoxes[k] = new CollisionBox();
						}
						levelElement.frame.getCollisionBoxes(0, levelElementCollisionBoxes);
						for ( int k = 0; k < levelElementCollisionBoxes.length; k++ ) {
							levelElementCollisionBoxes[k].translate( levelElement.x - tilesLayer.viewWindowGetX(), 
								levelElement.y - tilesLayer.viewWindowGetY());								
							if ( meridaCollisionBoxes[i].intersects(levelElementCollisionBoxes[k]) == true ) {
								/** if Merida isn't hurt */
								if ( merida.hurtCounter == 0 ) {
									if ( levelElement.type == 15 ) {
                                        if ( merida.currentWeapon == 0 ) {
											merida.meridaAnimPlayer.setAnimIndex(24);
										} else {
											merida.meridaAnimPlayer.setAnimIndex(25);
										}								
									} else {
                                        if ( merida.currentWeapon == 0 ) {
											merida.meridaAnimPlayer.setAnimIndex(27);
										} else {
											merida.meridaAnimPlayer.setAnimIndex(26);
										}
									}
									merida.health -= 20;
									removeThis = j;
									if ( angusSpeed >= 50 ) {
										angusSpeed -= 15;
									}
								}
							}
						}
					}
					if ( removeThis >= 0 ) {
						levelElementCollisionLayer.removeElementAt(j);
						j--;
						removeThis = -1;
					}
				}
			}
			/** level element animation collision boxes */
			if ( levelElementAnimationCollisionLayer != null ) {
				for ( int j = 0; j < levelElementAnimationCollisionLayer.size(); j++ ) {	
					if ( lastAnimationCollisionElement != (short)j ) {
						LevelElement levelElement = (LevelElement)levelElementAnimationCollisionLayer.elementAt(j);
						if ( levelElement.animPlayer.getCollisionNumber() > 0 ) {
							CollisionBox[] levelElementAnimationCollisionBoxes = new CollisionBox[levelElement.animPlayer.getCollisionNumber()];					
							for ( int k = 0; k < levelElementAnimationCollisionBoxes.length; k++ ) {
								levelElementAnimationCollisionBoxes[k] = new CollisionBox();
							}
							boolean trollIsFacingRight = true;						
							if ( level == 2 || level == 4 || level == 5 ) {
								if ( levelElement.keyInfo == 35 || levelElement.keyInfo == 36 ||
								        levelElement.keyInfo == 37 || levelElement.keyInfo == 25 ||
								        levelElement.keyInfo == 27 ||
								        levelElement.keyInfo == 29 || levelElement.keyInfo == 44 || levelElement.keyInfo == 41 || levelElement.keyInfo == 30 ) {
									trollIsFacingRight = false;
								}
							}
							levelElement.animPlayer.getCollisionBoxes(trollIsFacingRight?0:2, levelElementAnimationCollisionBoxes);								
							for ( int k = 0; k < levelElementAnimationCollisionBoxes.length; k++ ) {
								levelElementAnimationCollisionBoxes[k].translate( levelElement.x - tilesLayer.viewWindowGetX(), 
									levelElement.y - tilesLayer.viewWindowGetY());
								/** arrow collision */
								boolean performArrowCollision = false;
								if ( ( level == 1 && shotArrowCounter != 0 ) && ( ( (LevelElement)levelElementAnimationCollisionLayer.elementAt(j) ).type == 52 ) ) {
									performArrowCollision = true;	
								} else if ( ( level == 2 || level == 4 || level == 5 ) && shotArrowCounter != 0 ) {
									performArrowCollision = true;
								}
								if ( performArrowCollision == true ) {
									CollisionBox[] arrowCollisionBoxes = new CollisionBox[1];
									arrowCollisionBoxes[0] = new CollisionBox();
									if ( level == 1 ) {
										merida.meridaAnimSet.getFrame(122).getCollisionBoxes(shotArrowRightDirection?0:2, arrowCollisionBoxes);
										arrowCollisionBoxes[0].translate(250 - (shotArrowCounter * 20), shotArrowPositionY	- tilesLayer.viewWindowGetY());
										if ( arrowCollisionBoxes[0].intersects( levelElementAnimationCollisionBoxes[k] ) == true ) {
											levelElement.animPlayer.setAnimIndex(5);
										}
										//in level 1 the arrow only activates the element
										performArrowCollision = false;
									} else {										
										arrowsAnimSet.getFrame( 0 + shotArrowAngle ).getCollisionBoxes(shotArrowRightDirection?0:2, arrowCollisionBoxes);										
										arrowCollisionBoxes[0].translate(shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY());
										if ( arrowCollisionBoxes[0].intersects( levelElementAnimationCollisionBoxes[k] ) == true ) {
											performArrowCollision = true;
										} else {
											performArrowCollision = false;
										}
									}
								}
								/** Merida or the arrow touches the element */
								if ( ( meridaCollisionBoxes[i].intersects(levelElementAnimationCollisionBoxes[k]) == true )||( performArrowCollision == true ) ) {		
									switch ( level ) {
										case 1:
											/** check if Merida is attacking the element */
											if ( ( merida.meridaAnimPlayer.getAnimIndex() >= 12 && merida.meridaAnimPlayer.getAnimIndex() <= 17 ) && ( levelElement.type == 52 ) ) {
												levelElement.animPlayer.setAnimIndex(5);
											} else if ( merida.hurtCounter == 0 ) {
												/** deduct health */
												merida.health -= 20;
												if ( levelElement.type == 52 ) {
													if ( merida.currentWeapon == 0 ) {                                            
														merida.meridaAnimPlayer.setAnimIndex(24);
													} else {
														merida.meridaAnimPlayer.setAnimIndex(25);
													}								
												} else {
													if ( merida.currentWeapon == 0 ) {
														merida.meridaAnimPlayer.setAnimIndex(27);
													} else {
														merida.meridaAnimPlayer.setAnimIndex(26);
													}
												}
												lastAnimationCollisionElement = (short)j;
												if ( angusSpeed >= 50 ) {
													angusSpeed -= 15;
												}
											}
											break;
										case 2:
										case 4:
										case 5:
											//doors or enemies...
											/** if it is a door */
											if ( levelElement.keyInfo == 5 && performArrowCollision == false ) {
												paintAnimPlayerDoor = levelElement;
												/** solid box: push Merida out */
												if ( levelElementAnimationCollisionBoxes[k].userDefinedType == 1 ) {
													if ( (meridaCollisionBoxes[i].x - levelElementAnimationCollisionBoxes[k].x) < 0 ) {
														int diff = ((meridaCollisionBoxes[i].x + meridaCollisionBoxes[i].width) - levelElementAnimationCollisionBoxes[k].x);
														merida.currentX -= (diff + 2);
													} else {                                            
														int diff = ((levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width) - meridaCollisionBoxes[i].x);
														merida.currentX += (diff - 2);
													}																
												} else if ( ( merida.currentX < levelElementAnimationCollisionBoxes[k].x ) && ( merida.facingRight == true ) ) {
													/** if there's a door on my right and I'm jumping */
													if ( ( merida.meridaAnimPlayer.getAnimIndex() != 17 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 18 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 42 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 43 ) ) {
														if ( ( merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 28 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 27 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25 ) ) {
															merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
															if ( merida.facingRight == true ) {
																merida.currentState = 19;
															} else {
																merida.currentState = 18;
															}
															merida.currentX = levelElementAnimationCollisionBoxes[k].x;											
														}
													}
												} else if ( ( merida.currentX > levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width) && !merida.facingRight ) {
													/** if there's a door on my left and I'm jumping */                                    
													if ( ( merida.meridaAnimPlayer.getAnimIndex() != 17 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 18 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 42 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 43 ) ) {
														if ( ( merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 28 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 27 || 
											                    merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25 ) ) {
															merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
															if ( merida.facingRight == true ) {
																merida.currentState = 19;
															} else {
																merida.currentState = 18;
															}	
															merida.currentX = levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width;	
														}
													}
												}		
											} else if ( ( merida.meridaAnimPlayer.getAnimIndex() != 52 ) && performArrowCollision == false ) {
												/** Merida gets hit by the enemy */                                                
												if ( merida.meridaAnimPlayer.getAnimIndex() != 50 ) {
													if ( ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) && ( merida.health > 20 ) )  {
														//the enemy is on the left
														merida.facingRight = false;		
													} else if ( ( merida.health > 20 )  ) {
														merida.facingRight = true;
													}
												
													merida.health -= 20;																										
													if ( merida.health <= 0 ) {
														merida.meridaAnimPlayer.setAnimIndex(51);
														if ( levelElement.type == 7 ) {
															if ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) {
																levelElement.keyInfo = 44;
															} else {
																levelElement.keyInfo = 43;
															}
														} 
													} else {
														//inflict pained animation to Merida
														merida.meridaAnimPlayer.setAnimIndex(50);
													}
													merida.currentState = 24;
													merida.currentTrack = previousValidTrack;
													if ( levelElement.type == 7 ) {
														if ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) {
															levelElement.keyInfo = 44;
														} else {
															levelElement.keyInfo = 43;
														}
													}
												} 											
											} else {
												if ( levelElement.type == 52 ) {	
													levelElement.keyInfo = 38;
												} else {
													if ( levelElement.type == 7 ) {
														if ( levelElement.health > 0 ) {
															//check if it's facing right or not 
															if ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < ( ( merida.currentX + 150 ) ) ) && ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) > (merida.currentX) ) && ( merida.facingRight == true ) ) ) {
																levelElement.keyInfo = 40;
																levelElement.health --;	
															} else if ( ( ( levelElement.x - tilesLayer.viewWindowGetX() )  > ( ( merida.currentX - 150 ) ) ) && ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < (merida.currentX) ) && ( merida.facingRight != true ) ) )	 {                                       
																levelElement.keyInfo = 41;
																levelElement.health --;										
															}
														} else {
															if ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < merida.currentX ) {
																levelElement.keyInfo = 42;
															} else {
																levelElement.keyInfo = 39;
															}
														}
													}
												} 
											}
											break;
										default:
											break;
									}
								}
							}
						}
					}
				}			
			}

			
			if ( level == 2 || level == 4 ) {
				if ( currentVisp < visp.length ) {
					if (
							( ( merida.currentX > ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() - 60 ) ) && ( merida.currentX < ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() + 60 ) ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) < 400 ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) > 0 ) ) ||
							( ( level == 4 && ( ( ( ((PathFollower)pathFollower.elementAt(0)).currX ) > ( visp[currentVisp][0]) - 100 ) && ( ( ( ((PathFollower)pathFollower.elementAt(0)).currX ) < ( visp[currentVisp][0] + 100 ) ) ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) < 400 ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) > 0 ) ) ) )							
						) {
						if (
								( ( merida.currentX > ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() - 10 ) ) && ( merida.currentX < ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() + 10 ) ) )
						) {
							currentVisp ++;
                            VispAnimPlayer.setAnimIndex(0);
                            VispAnimPlayer1.setAnimIndex(2);
						} else {                        
                            if ( VispAnimPlayer.getAnimIndex() != 1 ) {
    							VispAnimPlayer.setAnimIndex(1);
                            }
    						if ( VispAnimPlayer.getLoopsRemaining() == 0 ) {
    							if ( currentVisp < visp.length - 1 ) {
    								currentVisp ++;
    								VispAnimPlayer.setAnimIndex(0);
                                    VispAnimPlayer1.setAnimIndex(2);
    							}
    						}                                   
						}
					} 
                    
					if ( VispAnimPlayer1.getLoopsRemaining() == 0 ) {
						 VispAnimPlayer1.setAnimIndex(0);
					}                              
					
				}
			}
			
			if ( merida.health <= 0 ) {
				if ( merida.meridaAnimPlayer.getFrameIndex() >= merida.meridaAnimPlayer.getFrameNumber() - 1 ) {
					merida.health = 0;
					gameState = 2;
				} 		
			}				
		}
    }

    public void checkMorduCollision()
    {

        if(morduDead)
        {
            if(finalGameWin)
        {
            levelElementAnimationCollisionLayer.removeAllElements();
            levelElementArrowLayer.removeAllElements();
            morduAnimset = null;
        }
            return;
        }
        if(merida.health> 0)
        {
        //First check if we need to reset sword or arrow jolt....

        if(swordUsed || arrowUsed)
        {
            popUpTimer();
            if(fireKeyPressed==3)
            {
                if(swordUsed)
                    continousSwordUsed = true;
                else
                    continousArrowUsed = true;
            }

            if(popUpMySecond > 30 && fireKeyPressed < 3)
            {
                continousSwordUsed = false;
                continousArrowUsed = false;
               }

            if(fireKeyPressed >= 3 || popUpMySecond > 30)
        {
            fireKeyPressed = 0;
            swordUsed = false;
            arrowUsed = false;
            popUpMySecond = 0;
        }

        }
        if(continousSwordUsed || continousArrowUsed)
        {
            swordUpTimer();
            if(swordMySecond > 10 && fireKeyPressed==0)
            {
                  continousSwordUsed = false;
                  continousArrowUsed = false;
                  swordMySecond = 0;
            }
            else
                if(swordMySecond > 10 && fireKeyPressed>0)
                {
                    swordMySecond = 0;
                    fireKeyPressed = 0;
                }

        }

        CollisionBox[] boxs = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
        for(int i = 0; i < boxs.length; i++ )
        {
           boxs[i] = new CollisionBox();
        }

        merida.meridaAnimPlayer.getCollisionBoxes(merida.facingRight?0:2,boxs);
        for(int idx=0; idx < boxs.length; idx++)
        {
            boxs[idx].translate(merida.currentX,merida.currentY);
            if(levelElementAnimationCollisionLayer!=null)
            {
                for(int cellIdx=0; cellIdx < levelElementAnimationCollisionLayer.size(); cellIdx++)//Cell iteration
                {
                    if(lastAnimationCollisionElement != (short)cellIdx)
                        {
                            LevelElement le = (LevelElement)levelElementAnimationCollisionLayer.elementAt(cellIdx);
                            if(le.animPlayer.getCollisionNumber()>0)
                            {

                                CollisionBox[] collBoxs = new CollisionBox[le.animPlayer.getCollisionNumber()];
                                for(int i = 0; i < collBoxs.length; i++ )
                                {
                                collBoxs[i] = new CollisionBox();
                                }
                                le.animPlayer.getCollisionBoxes(0,collBoxs);
                                for(int idxc=0;idxc<collBoxs.length;idxc++)
                                {
                                collBoxs[idxc].translate(le.x-tilesLayer.viewWindowGetX(),le.y-tilesLayer.viewWindowGetY());
                                arrowCollision=false;
                                swordCollision=false;
                                boolean soft = false;
                                boolean hard = false;

                                if(shotArrowCounter!=0)
                                {
                                    CollisionBox[] boxA = new CollisionBox[1];
                                    boxA[0] = new CollisionBox();
                                    arrowsAnimSet.getFrame(shotArrowAngle).getCollisionBoxes(shotArrowRightDirection?0:2,boxA);
                                    boxA[0].translate( shotArrowPositionX-tilesLayer.viewWindowGetX(),shotArrowPositionY-tilesLayer.viewWindowGetY());
                                    if(boxA[0].intersects(collBoxs[idxc]))
                                    {
                                        // the arrow only hits these elements, and only while they are on screen
                                        if(
                                            (le.keyInfo != 47 &&
                                            le.keyInfo != 45 &&
                                            le.keyInfo != 48 &&
                                          le.keyInfo != 54 &&
                                           le.keyInfo != 58 &&
                                           le.keyInfo != 53 &&
                                           le.keyInfo != 46 &&
                                           le.keyInfo != 52 &&
                                           le.keyInfo != 49 &&
                                           (le.keyInfo != 55  || shotArrowAngle!=4))
                                           || (le.x - le.animPlayer.getWidth(0)/2 - tilesLayer.viewWindowGetX()) >= 240
                                            )
                                            shotArrowCounter *= 1;
                                        else if(  shotArrowCounter>=0 &&shotArrowCounter<10)
                                        {
                                            arrowCollision = true;
                                            shotArrowCounter *= -1;
                                            showArrowBlast = 3;
                                            shotArrowPositionX = (short)(le.x-le.animPlayer.getWidth(0)/2);
                                            shotArrowPositionY = (short)(boxA[0].y+tilesLayer.viewWindowGetY());

                                        }
                                    }
                                }

                                if(boxs[idx].intersects(collBoxs[idxc]) || arrowCollision)
                                {
                                    if(merida.meridaAnimPlayer.getAnimIndex()==52
                                            && merida.meridaAnimPlayer.getFrameIndex()>=3
                                            && merida.meridaAnimPlayer.getFrameIndex()<=5)
                                    {
                                        swordCollision = true;
                                    }

                                switch(le.keyInfo)
                                {
                                    case 45:
                                    case 47:
                                    case 48:
                                    case 53:
                                    case 54:
                                    case 58:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                            {
                                                soft = true;
                                            }
                                            else
                                            {
                                       le.keyInfo=56;
                                            }
                                    }
                                    break;
                                    case 46:
                                    case 50:
                                    case 51:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                       {
                                           if((merida.meridaAnimPlayer.getAnimIndex()!=52 && !arrowCollision))
                                           soft = true;
                                       }
                                       else
                                           le.keyInfo=56;
                                    }
                                   break;
                                    case 52:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                       {
                                           if(!arrowCollision)
                                           hard = true;
                                       }
                                       else
                                           le.keyInfo=56;
                                    }
                                   break;
                                    case 55:
                                    {
                                       if((arrowCollision && shotArrowAngle==4) || swordCollision)
                                       {
                                           le.keyInfo=56;
                                       }
                                       else
                                       soft = true;
                                    }
                                   break;
                                    case 56:
                                    {
                                       if(arrowCollision || swordCollision)
                                       {
                                           le.keyInfo=56;
                                       }
                                    }
                                   break;
                                    case 49:
                                    case 57:
                                    {
                                            if(!arrowCollision && !swordCollision)
                                            {
                                                if(!arrowCollision)
                                                    soft = true;
                                            }
                                            else
                                               le.keyInfo=56;
                                    }
                                    break;
                                        default:
                                            break;

                                }
                                }

                                {
                                    if(le.keyInfo==58)
                                    {
                                        if(le.animPlayer.getFrameIndex()>7 && le.animPlayer.getFrameIndex()<9 && merida.currentTrack==0 && le.x-tilesLayer.viewWindowGetX()<240+le.animPlayer.getWidth(0)/2 && le.x-tilesLayer.viewWindowGetX()>0)
                                            hard = true;
                                    }
                                    else if(le.keyInfo==53)
                                    {
                                        if(le.animPlayer.getFrameIndex()>3 && le.animPlayer.getFrameIndex()<5 && merida.currentTrack==0 && le.x-tilesLayer.viewWindowGetX()<240+le.animPlayer.getWidth(0)/2 && le.x-tilesLayer.viewWindowGetX()>0)
                                            hard = true;
                                    }
                                    if(merida.currentX>le.x-100-tilesLayer.viewWindowGetX())
                                    {
                                        hard = true;
                                        le.keyInfo=46;
                                        le.animPlayer.setAnimIndex(5);
                                    }
                                    if(hard && le.health<20)
                                    {
                                        hard = false;
                                        soft = true;
                                    }
                                    if(soft)
                                    {
                                        if(merida.meridaAnimPlayer.getAnimIndex()!=50)
                                        {
                                            merida.facingRight = true;
                                            merida.health -=10 ;
                                            if(merida.health<=0)
                                            {
                                                merida.meridaAnimPlayer.setAnimIndex(51);
                                                le.keyInfo=46;
                                                le.animPlayer.setAnimIndex(5);
                                            }
                                            else
                                                merida.meridaAnimPlayer.setAnimIndex(50);
                                            merida.currentState = 24;
                                            merida.currentTrack = previousValidTrack;
                                        }
                                    }
                                    else
                                    {
                                        if(hard && merida.meridaAnimPlayer.getAnimIndex()!=90 )
                                        {
                                            merida.facingRight = true;

                                            merida.health -=15 ;
                                            if(merida.health<=0)
                                            {
                                                merida.meridaAnimPlayer.setAnimIndex(51);
                                                le.keyInfo=46;
                                                le.animPlayer.setAnimIndex(5);
                                            }
                                            else
                                                merida.meridaAnimPlayer.setAnimIndex(90);
                                            merida.currentState = 29;
                                            merida.currentTrack = previousValidTrack;
                                        }
                                    }

                                    morduHealth = le.health;
                                   if(le.health<=0)
                                   {
                                       le.keyInfo=60;

                                       le.animPlayer.setAnimIndex(16);
                                       morduDead = true;
                                   }
                                }
                            }
                           }

                        }
            }
        }
    }
}
}

public void removeRegions()
{
   PointerInputKeyManager.removeKeyRegions((byte)0);
}

public void addRegions(byte id, int x, int y, int width, int height)
{
   PointerInputKeyManager.addKeyRegion(PointerInputKeyRegion.createKeyRegion(id,x,y,width,height));
}

public void setScreenRegions()
{
    removeRegions();

  if(interfaceFlag){
      switch(braveInterface.page)
      {
         case 2:
         {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          case 3:
          {
            addRegions((byte)8, 1, 1, 240, 400);
          }
          break;
          case 6:
          {
            addRegions((byte)29, 160, 320, 80, 80);
          }
          break;
          case 7:
          {
             addRegions((byte)6, 1,250,240,70);
             addRegions((byte)1, 1,180,240,70);
             addRegions((byte)27, 1,350,50,50);
             addRegions((byte)29, 190,350,50,50);
          }
          break;
          case 9:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
         case 11:
          {
            addRegions((byte)29, 160, 340, 80, 50);
             addRegions((byte)6, 1,1,240,200);
             addRegions((byte)1, 1,200,240,140);
          }
          break;
          case 12:
          {
            addRegions((byte)29, 160, 350, 80, 50);
             addRegions((byte)6, 1,1,240,200);
             addRegions((byte)1, 1,200,240,140);
          }
          break;
          case 14:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          case 18:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          default:
          break;
      }
  }else
  {
        addRegions((byte)27,1,350,80,50);
        addRegions((byte)29,160,350,80,50);
          addRegions((byte)18,80,0,80,200);
          addRegions((byte)20,0,133,80,133);
          addRegions((byte)22,160,133,80,133);
          addRegions((byte)24,80,266,80,200);
          addRegions((byte)17,0,0,80,133);
          addRegions((byte)19,160,0,80,133);
          addRegions((byte)23,0,306,40,20);
          addRegions((byte)25,0,360,40,30);
          addRegions((byte)8,40,330,50,50);
          addRegions((byte)3,0,328,40,30);
    }
}

private void handleKeyEvents()
{
    sop(new StringBuffer("ingame isTut:").append(isTutorial).append(" drawObj:").append(drawObjective).toString());
    PointerInputEventManager.setEventsEnabled(true);
    setScreenRegions();
    PointerInputEventManager.popNextEvent();
    getNumZero();
    if(interfaceFlag)
    {
        braveInterface.handleInterfaceKeys();
    }
    else
    {
    switch(page)
    {
        case 5:
        {
            if(cheatsMenuOn)
            {
                if(animatingInterfaceCounter<10 && animatingInterfaceCounter>-10)
                {
                    if(getNumTwo())
                    {
                        animatingInterfaceCounter -=20;
                        menuCounter--;
                        if(menuCounter<0)
                           menuCounter=4;
                    }
                    if(getNumEight())
                    {
                        animatingInterfaceCounter +=20;
                        menuCounter++;
                        if(menuCounter>4)
                           menuCounter=0;
                    }
                }
                if(getNumFour() || getNumSix())
                {
                  // cheat menu entries are numbered from 152
                  switch(menuCounter+152)
                  {
                     case 152:
                     {
                        drawPath=!drawPath;
                     }
                     break;
                     case 153:
                     {
                        drawMeridaCollisionBoxes =! drawMeridaCollisionBoxes;
                     }
                     break;
                     case 154:
                     {
                        drawLevelElementCollisionBoxes =! drawLevelElementCollisionBoxes;
                     }
                     break;
                     case 155:
                     {
                        panMapFreely=!panMapFreely;
                     }
                     break;
                     case 156:
                     {
                        if(getNumSix())
                        {
                           startFromCheckPoint = 0;
                           level++;
                           if(level == 8)
                              level = 0;
                        }
                        else
                        {
                           startFromCheckPoint = 0;
                           level--;
                           if(level < 0)
                              level = 7;
                        }
                     }
                     break;
                     default:
                     break;
                  }
                }
            }
            if(getLSK())
            {
                System.gc();
                loadGame();
                page=16;
            }
            if(getRSK() && fromGame)
            {
                page=16;
            }
            releaseKeys();
            break;
        }
        case 16:
        {
            if(conversationflag)
            {
                handleConversation();
                if(autoWalk)
                    handleInGameKeys();
                break;
            }
            if((gameState==3)||(gameState==2)||(gameState==1)||(gameState==5)||(gameState==4))
                handleInGameKeys();
            if(gameState!=0)
            {
                releaseKeys();
            }
            handleInGameKeys();
            if(directionArrowAnimPlayer!=null)
         {
                pointerX = PointerInputEventManager.eventGetX();
                pointerY = PointerInputEventManager.eventGetY();
                if(PointerInputEventManager.eventGetType() == 3)
                {
                    PointerInputEventManager.clearAllEvents();
                }
                if(directionArrowAnimPlayer!=null)
                {
                   if(level!= 0 && directionArrowAnimPlayer.getAnimIndex()==0)
                   {
                      if(collision(pointerX,pointerY,1,1,0,306,40,20)){ directionArrowAnimPlayer.setFrameIndex(1); }
                      else if(collision(pointerX,pointerY,1,1,0,360,40,30)){ directionArrowAnimPlayer.setFrameIndex(2); }
                      else if(collision(pointerX,pointerY,1,1,40,330,50,50)){ directionArrowAnimPlayer.setFrameIndex(3); }
                      else directionArrowAnimPlayer.setFrameIndex(0);
                   }
                   else if(collision(pointerX,pointerY,1,1,40,330,50,50)){ directionArrowAnimPlayer.setFrameIndex(0); }
                   else   directionArrowAnimPlayer.setFrameIndex(1);
                }
         }
            break;
        }
        default:
        break;
    }
    }
}

    private void handleInGameKeys() {
        if (level != 1 && isTutorial == true && drawObjective == false
                && gameState == 0) {
            merida.currentState = 0;
            merida.currentTrack = previousValidTrack;
            return;
        }

        if (releaseKeysCounter > 0) {
            --releaseKeysCounter;
            releaseKeys = true;
        }
        if (releaseKeys == true) {
            releaseKeys();
            releaseKeys = false;
        }

        getNumZero();

        if (interfaceFlag == false) {

            if (subPage != 0) {
                // 19: level page, 20: tapestry, 21: lose screen, 22: level complete
                switch (subPage) {
                    case 19:
                        if (getLSK() == true && levelAnimOver == false) {
                            subPage = 0;
                            if (level == 3) {
                                if (startFromCheckPoint == 0) {
                                    playSound(8);
                                    currentTutorialPopup = 0;
                                    isTutorial = true;
                                    merida.currentWeapon = 1;

                                    panningGaurdId = 0;
                                    panningGaurdStartPoint = 0;
                                    panningGaurdEndPoint = 5;

                                    counterFactor = 20;
                                    panFactor = 10;
                                    meridaHorizontalSide = 1;
                                    meridaVerticalSide = 3;
                                    mapPanningState = 5;
                                    mapPanningWithMotherBear = true;
                                    mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                    mapPanStartY = (short) tilesLayer.viewWindowGetY();
                                    startingPan = true;
                                }
                            } else if (level == 5) {
                                playSound(8);
                                currentTutorialPopup = 0;
                                isTutorial = true;
                            } else if (level == 6) {
                                playSound(8);
                                merida.currentWeapon = 1;
                                currentTutorialPopup = 0;
                                isTutorial = true;
                                sop("here");
                            } else if (level == 0) {
                                currentTutorialPopup = 0;
                                isTutorial = true;
                            } else if (level == 7) {
                                conversationflag = true;
                                startConversationtxt = 205;
                                endConversationtxt = 205;
                                currentConversationtxt = startConversationtxt;
                                loadConversationResources();
                            } else if (level == 1) {
                                playSound(5);
                                currentTutorialPopup = 0;
                                isTutorial = true;
                            }

                            releaseKeys();
                        }
                        break;

                    case 20:
                        if (((getLSK()) == true) && tapestryAnimOver == false && tapestryCounter > 80) {
                            if (conversationBeforLevelPage == true) {
                                conversationBeforLevelPage = false;
                                subPage = 19;
                                unLoadTapestryResources();
                                loadLevelPageResources();
                                resetVairabels();
                                releaseKeys();
                                break;
                            }
                            if (level == 3) {
                                subPage = 0;
                                conversationflag = true;

                                if (level == 3 && conversationflag == true) {
                                    merida.currentTrack = 3;
                                    tilesLayer.viewWindowSetPosition(19 * tileWidth - 13, 44 * tileHeight);

                                    conversationAtStart = true;
                                    conversationBeforLevelPage = true;
                                    startConversationtxt = 179;
                                    endConversationtxt = 183;
                                    currentConversationtxt = startConversationtxt;
                                    down = false;
                                    up = false;
                                    loadConversationResources();
                                }
                            } else if (level == 6) {
                                ((LevelElement) levelElementMapLayerBack.elementAt(interactableObjectAt)).frame = entities[0].getFrame(tapestryValue);
                                ((LevelElement) levelElementMapLayerBack.elementAt(interactableObjectAt)).x = (short) tapestryX;
                                ((LevelElement) levelElementMapLayerBack.elementAt(interactableObjectAt)).y = (short) tapestryY;
                                subPage = 0;
                                gameState = 1;
                            } else if (level == 7) {
                                elinorInScreenFlag = true;
                                subPage = 0;
                                autoWalk = true;
                                autoWalkDistance = 50;
                                autoWalkFacingRightAtEnd = true;
                                autoWalkStateAtEnd = 0;
                                autoWalkAnimIndexAtEnd = 0;
                                meridaPositionLimitX = 120;
                                conversationflag = true;
                                startConversationtxt = 203;
                                endConversationtxt = 204;
                                currentConversationtxt = startConversationtxt;
                                loadConversationResources();
                            } else if (level == 5) {
                                meridaVerticalSide = 0;
                                mapPanningAtEntity = true;
                                mapPanningState = 3;
                                subPage = 0;
                                cinemaScopeCounter = 55;
                            } else {
                                subPage = 0;
                            }
                            releaseKeys();
                        }
                        break;
                    case 21:
                        if (getLSK() == true && flashOut == true && gameOverCloseCounter < 60) {
                            stopAllSounds();
                            subPage = 0;
                            page = 17;
                            braveInterface.page = page;
                            braveInterface.setPageData();
                            interfaceFlag = true;
                            releaseKeys();
                        } else if (getRSK() == true && flashOut == true && gameOverCloseCounter < 60) {
                            stopAllSounds();
                            startFromCheckPoint = 0;
                            conversationflag = false;
                            unLoadLose();
                            unloadGame();
                            page = 4;
                            braveInterface.page = 4;
                            braveInterface.setPageData();
                            BraveInterface.loadCounter = 51;
                            interfaceFlag = true;
                            subPage = 0;
                            fromGame = false;
                            gameState = -1;
                            releaseKeys();

                        }
                        break;
                    case 22:
                        if (getLSK() == true && flashOut == true && gameOverCloseCounter < 60) {
                            stopAllSounds();
                            if (level == 7) {
                                unLoadLose();
                                unloadGame();
                                braveInterface.interfaceLevel = 0;
                                page = 4;
                                braveInterface.page = page;
                                braveInterface.setPageData();
                                BraveInterface.loadCounter = 52;
                                interfaceFlag = true;
                                subPage = 0;
                                level = 0;
                                startFromCheckPoint = 0;
                            } else {
                                ++level;
                                ++braveInterface.interfaceLevel;

                                startFromCheckPoint = 0;
                                subPage = 0;

                                switch (level) {
                                    case 1:
                                    case 6:
                                    case 7: {
                                        subPage = 19;
                                        conversationflag = false;
                                        break;
                                    }
                                    case 3: {
                                        subPage = 20;
                                        break;
                                    }
                                    case 4: {
                                        conversationflag = true;
                                        break;
                                    }
                                }
                                page = 17;
                                braveInterface.page = page;
                                braveInterface.setPageData();
                                BraveInterface.loadCounter = 3;
                                interfaceFlag = true;
                            }

                            releaseKeys();
                        }

                        break;
                }

                if (level != 3 || subPage != 20) {
                    return;
                }
            }

            if (getRSK() && isTutorial == false) {
                if (cheatsMenuOn) {
                    page = 5;
                    fromGame = true;
                } else {
                    interfaceFlag = true;
                    braveInterface.page = 15;
                    braveInterface.setPageData();
                }
                releaseKeys();
            }

            if (level == 0 && isTutorial == true && drawObjective == false) {
                return;
            }
            if (panMapFreely == true) {
                return;
            }
            if (mapPanningAtEntity == true
                    || mapPanningWithCastelGard == true
                    || mapPanningWithMotherBear == true) {
                return;
            }

            switch (level) {
                case 0: {
                    if (autoWalk == true) {
                        if (merida.currentTrack > 3) {
                            up = true;
                            down = false;
                        }
                        if (autoWalkDistance <= 20 && autoWalkDistance >= -20 && merida.currentTrack > 3 && walkDown) {
                            down = true;
                            up = false;
                            meridaPositionLimitY = 133;
                        }
                        if (autoWalkDistance < 3 && autoWalkDistance > -3) {
                            merida.currentX += autoWalkDistance;
                            if (useExactPointToMove) {
                                useExactPointToMove = false;
                                merida.currentX = exactPointToMove - tilesLayer.viewWindowGetX();
                            }
                            merida.meridaAnimPlayer.setAnimIndex(autoWalkAnimIndexAtEnd);
                            merida.currentState = autoWalkStateAtEnd;
                            merida.facingRight = autoWalkFacingRightAtEnd;
                            autoWalk = false;
                            autoWalkDistance = 0;
                        } else {
                            if (autoWalkDistance >= 3) {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                autoWalkDistance -= 3;
                            }
                            if (autoWalkDistance <= -3) {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                autoWalkDistance += 3;
                            }
                            break;
                        }
                    }

                    handleInteractionWithObjects();
                    if (autoWalk == true || conversationflag == true) {
                        break;
                    }
                    if (continuousKeyPressedCounter > 0) {
                        --continuousKeyPressedCounter;
                    } else {
                        lastKeyPressed = 0;
                    }

                    if (merida.meridaAnimPlayer.getAnimIndex() != 6
                            && merida.meridaAnimPlayer.getAnimIndex() != 17
                            && merida.meridaAnimPlayer.getAnimIndex() != 18
                            && merida.currentState != 25
                            && merida.currentState != 8
                            && merida.currentState != 7
                            && merida.currentState != 9
                            && merida.currentState != 10
                            && merida.currentState != 11
                            && merida.currentState != 12
                            && merida.currentState != 20
                            && merida.currentState != 16
                            && merida.currentState != 17
                            && merida.currentState != 22
                            && merida.currentState != 21) {
                        if (merida.currentState != 13) {
                            merida.currentState = 0;
                        } else if (getNumOne() == true || getNumTwo() == true
                                || getNumThree() == true || getNumFour() == true
                                || getNumSix() == true) {
                            down = false;
                            up = true;
                            meridaPositionLimitY = (short) (133 - heightfactor);
                        }
                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                        - tilesLayer.viewWindowGetX() && merida.facingRight == true) {
                                    merida.currentState = 0;
                                    merida.facingRight = false;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 2) {
                                        merida.currentState = 3;
                                    }
                                }
                            } else {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 2) {
                                    merida.currentState = 3;
                                }
                            }
                        }
                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size() - 1)).x - tilesLayer.viewWindowGetX()
                                        && merida.facingRight == false) {
                                    merida.currentState = 0;
                                    merida.facingRight = true;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 2) {
                                        merida.currentState = 4;
                                    }
                                }
                            } else {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 2) {
                                    merida.currentState = 4;
                                }
                            }
                        }
                        if (previousValidTrack >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                            if (previousValidTrack >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]) {
                                if (getNumTwo() == true) {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                }
                                if (getNumEight()) {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                }
                            } else {
                                if (getNumEight() == true) {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                }
                                if (getNumTwo()) {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                }
                            }
                        } else {
                            if (keyIsPressed((byte) 1) || keyIsPressed((byte) 18)) {
                                if (merida.currentState == 13) {
                                    merida.currentState = 0;
                                    down = false;
                                    up = true;
                                    meridaPositionLimitY = (short) (133 - heightfactor);
                                } else {
                                    merida.currentState = 7;
                                    merida.currentTrack = -1;
                                    isOnInteractableObstacle = false;
                                    up = false;
                                    down = false;
                                    meridaPositionLimitY = 133;
                                    merida.jumpCounter = 4;
                                }
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 19)) {
                                merida.facingRight = true;
                                merida.currentState = 9;
                                merida.currentTrack = -1;
                                isOnInteractableObstacle = false;
                                merida.jumpCounter = 4;
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 17)) {
                                merida.facingRight = false;
                                merida.currentState = 8;
                                merida.currentTrack = -1;
                                isOnInteractableObstacle = false;
                                merida.jumpCounter = 4;
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 6) || keyIsPressed((byte) 24)) {
                                merida.currentState = 13;
                                down = true;
                                up = false;
                                meridaPositionLimitY = 267;
                                releaseKeys();
                            }
                        }
                    }

                    if (merida.currentState == 22) {
                        if (keyIsPressed((byte) 6) || keyIsPressed((byte) 24)) {
                            if (merida.meridaAnimPlayer.getAnimIndex() == 19) {
                                merida.meridaAnimPlayer.setAnimIndex(20);
                                merida.currentState = 21;
                            } else if (merida.meridaAnimPlayer.getAnimIndex() == 21) {
                                merida.meridaAnimPlayer.setAnimIndex(22);
                                merida.currentState = 21;
                            }
                        }
                        releaseKeys();
                    }
                    if (merida.currentState == 18 || merida.currentState == 19) {
                        boolean handled = false;
                        LevelElement e = null;
                        if (interactableObstacleAt != -1) {
                            e = ((LevelElement) levelElementMapLayerBack.elementAt(interactableObstacleAt));
                        }

                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            handled = true;
                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 18) {
                                    merida.meridaAnimPlayer.setAnimIndex(18);
                                }
                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x -= 3;
                                    } else {
                                        merida.currentX += 3;
                                    }
                                }
                            }
                        }
                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            handled = true;
                            if (merida.facingRight == false) {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 18) {
                                    merida.meridaAnimPlayer.setAnimIndex(18);
                                }
                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x += 3;
                                    } else {
                                        merida.currentX -= 3;
                                    }

                                }
                            }
                        }
                        if (handled == false) {
                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 15;
                            } else {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 15;
                            }
                        }
                    }

                    if (merida.currentState == 13) {
                        merida.currentState = 13;
                        if (keyIsPressed((byte) 1) || keyIsPressed((byte) 18)) {
                            merida.currentState = 0;
                            down = false;
                            up = true;
                            meridaPositionLimitY = (short) (133 - heightfactor);
                            releaseKeys();
                        }
                    }

                    if (keyIsReleased((byte) 1) || keyIsReleased((byte) 18)) {
                        if (lastKeyPressed == 0) {
                            continuousKeyPressedCounter = 5;
                        }
                        lastKeyPressed = 1;
                    }
                    if (keyIsReleased((byte) 6) || keyIsReleased((byte) 24)) {
                        if (lastKeyPressed == 0) {
                            continuousKeyPressedCounter = 5;
                        }
                        lastKeyPressed = 6;
                    }
                    if (keyIsReleased((byte) 2) || keyIsReleased((byte) 20)) {
                        if (lastKeyPressed == 0) {
                            continuousKeyPressedCounter = 5;
                        }
                        lastKeyPressed = 2;
                    }
                    if (keyIsReleased((byte) 5) || keyIsReleased((byte) 22)) {
                        if (lastKeyPressed == 0) {
                            continuousKeyPressedCounter = 5;
                        }
                        lastKeyPressed = 5;
                    }
                    if (keyIsReleased((byte) 8) || keyIsReleased((byte) 21)) {
                        if (lastKeyPressed == 0) {
                            continuousKeyPressedCounter = 5;
                        }
                        lastKeyPressed = 21;
                    }
                    break;
                }
                case 1: {
                    if (keyIsAnyTyped() == false && (merida.meridaAnimPlayer.getAnimIndex() == 8
                            || merida.meridaAnimPlayer.getAnimIndex() == 9)) {
                        if (momentumCounter == 0) {
                            if (angusSpeed < 50) {
                                ++angusSpeed;
                            } else if (angusSpeed > 50) {
                                --angusSpeed;
                            }
                        } else {
                            --momentumCounter;
                        }
                    }

                    if (getNumSix()) {
                        momentumCounter = 10;
                        if (angusSpeed < 65 && merida.hurtCounter == 0) {
                            ++angusSpeed;
                        }
                    }

                    if (getNumFour()) {
                        momentumCounter = 10;
                        if (angusSpeed > 35 && merida.hurtCounter == 0) {
                            --angusSpeed;
                        }
                    }

                    if (getNumTwo()) {
                        if (merida.meridaAnimPlayer.getAnimIndex() == 8 || merida.meridaAnimPlayer.getAnimIndex() == 9) {
                            if (merida.currentWeapon == 0) {
                                merida.meridaAnimPlayer.setAnimIndex(0);
                            } else {
                                merida.meridaAnimPlayer.setAnimIndex(4);
                            }
                            merida.currentTrack = -1;
                            merida.jumpCounter = 5;
                        }
                        releaseKeys();
                    }

                    if (merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 4) {
                        merida.currentY -= ANGUS_JUMP_STEP_Y[merida.jumpCounter];
                        if (merida.jumpCounter > 0) {
                            --merida.jumpCounter;
                        }
                    }

                    if (getNumEight() == false && merida.health > 0) {
                        if (merida.meridaAnimPlayer.getAnimIndex() == 10) {
                            int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                            merida.meridaAnimPlayer.setAnimIndex(9);
                            merida.meridaAnimPlayer.update(elapsedTime);
                        } else if (merida.meridaAnimPlayer.getAnimIndex() == 11) {
                            int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                            merida.meridaAnimPlayer.setAnimIndex(8);
                            merida.meridaAnimPlayer.update(elapsedTime);
                        }
                    } else {
                        if (merida.meridaAnimPlayer.getAnimIndex() == 8) {
                            if (merida.health <= 0) {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(29);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            } else {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(11);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            }
                        }

                        if (merida.meridaAnimPlayer.getAnimIndex() == 9) {
                            if (merida.health <= 0) {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(28);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            } else {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(10);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            }
                        }
                    }

                    if (getNumFive()) {
                        if (merida.meridaAnimPlayer.getAnimIndex() == 8) {
                            int frame = merida.meridaAnimPlayer.getFrameIndex();
                            merida.meridaAnimPlayer.setAnimIndex(12 + frame);
                            releaseKeys();
                        } else if (merida.meridaAnimPlayer.getAnimIndex() == 9) {
                            int frame = merida.meridaAnimPlayer.getFrameIndex();
                            merida.meridaAnimPlayer.setAnimIndex(18 + frame);
                            releaseKeys();
                        }
                    }

                    if (getHash()) {
                        if (merida.currentWeapon == 1) {
                            merida.currentWeapon = 0;
                            if (merida.meridaAnimPlayer.getAnimIndex() == 9) {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(8);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            }
                        } else {
                            merida.currentWeapon = 1;
                            if (merida.meridaAnimPlayer.getAnimIndex() == 8) {
                                int elapsedTime = merida.meridaAnimPlayer.getTimeElapsed();
                                merida.meridaAnimPlayer.setAnimIndex(9);
                                merida.meridaAnimPlayer.update(elapsedTime);
                            }
                        }
                        releaseKeys();
                    }

                    break;
                }
                case 2:
                case 4:
                case 5:
                case 7: {
                    if (level == 4) {
                        stopPushing = false;
                    }
                    if (autoWalk == true) {
                        if (merida.currentTrack > 5) {
                            up = true;
                            down = false;
                        }
                        if (autoWalkDistance <= 20 && autoWalkDistance >= -20 && merida.currentTrack > 5 && walkDown) {
                            down = true;
                            up = false;
                            meridaPositionLimitY = 133;
                        }
                        if (autoWalkDistance <= 3 && autoWalkDistance >= -3) {
                            merida.currentX += autoWalkDistance;
                            merida.meridaAnimPlayer.setAnimIndex(autoWalkAnimIndexAtEnd);
                            merida.currentState = autoWalkStateAtEnd;
                            merida.facingRight = autoWalkFacingRightAtEnd;
                            autoWalk = false;
                            autoWalkDistance = 0;

                            if (level == 7 && autoWalkCounter == 0) {
                                mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                mapPanStartY = (short) tilesLayer.viewWindowGetY();
                                counterFactor = 30;
                                panFactor = 20;
                                panEntity_X = (short) (PAN_TO[level][0][0] * tileWidth + 100);
                                panEntity_Y = (short) (PAN_TO[level][0][1] * tileHeight);
                                meridaHorizontalSide = 1;
                                meridaVerticalSide = 0;
                                mapDelayLimit = 0;
                                mapDelay = true;
                                mapPanningAtEntity = true;
                                mapPanningState = 6;
                                autoWalkCounter++;
                            }
                        } else {
                            if (autoWalkDistance >= 3) {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                autoWalkDistance -= 3;
                            }
                            if (autoWalkDistance <= -3) {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                autoWalkDistance += 3;
                            }
                            break;
                        }
                    }
                    if (autoWalk == true || mapPanningAtEntity == true) {
                        break;
                    }

                    if (level == 7 && morduDead == true) {
                        merida.currentWeapon = 0;
                        break;
                    }

                    if (merida.meridaAnimPlayer.getAnimIndex() != 31
                            && merida.meridaAnimPlayer.getAnimIndex() != 42
                            && merida.meridaAnimPlayer.getAnimIndex() != 43
                            && merida.currentState != 23
                            && merida.currentState != 27
                            && merida.currentState != 24
                            && merida.currentState != 29
                            && merida.currentState != 8
                            && merida.currentState != 7
                            && merida.currentState != 9
                            && merida.currentState != 10
                            && merida.currentState != 11
                            && merida.currentState != 12
                            && merida.currentState != 20
                            && merida.currentState != 16
                            && merida.currentState != 17
                            && merida.currentState != 22
                            && merida.currentState != 21) {
                        if (merida.currentState != 13) {
                            merida.currentState = 0;
                        }
                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                        - tilesLayer.viewWindowGetX() && merida.facingRight == true) {
                                    merida.currentState = 0;
                                    merida.facingRight = false;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 28 || level == 7) {
                                        merida.currentState = 3;
                                    }
                                }
                            } else {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 28 || level == 7) {
                                    merida.currentState = 3;
                                }
                            }
                        }
                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size() - 1)).x - tilesLayer.viewWindowGetX()
                                        && merida.facingRight == false) {
                                    merida.currentState = 0;
                                    merida.facingRight = true;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 28 || level == 7) {
                                        merida.currentState = 4;
                                    }
                                }
                            } else {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 28 || level == 7) {
                                    merida.currentState = 4;
                                }
                            }
                        }
                        if (keyIsPressed((byte) 19)) {
                            merida.facingRight = true;
                            merida.currentState = 9;
                            merida.currentTrack = -1;
                            isOnInteractableObstacle = false;
                            merida.jumpCounter = 4;
                            releaseKeys();
                        }
                        if (keyIsPressed((byte) 17)) {
                            merida.facingRight = false;
                            merida.currentState = 8;
                            merida.currentTrack = -1;
                            isOnInteractableObstacle = false;
                            merida.jumpCounter = 4;
                            releaseKeys();
                        }
                        if (getNumTwo() == true) {
                            if (merida.currentState == 13) {
                                merida.currentState = 0;
                            } else {
                                merida.currentState = 7;
                                merida.currentTrack = -1;
                                isOnInteractableObstacle = false;
                                merida.jumpCounter = 4;
                            }
                            releaseKeys();
                        }
                        if (getNumEight() == true) {
                            merida.currentState = 13;
                            releaseKeys();
                        }
                        if (getNumFive() == true) {
                            if (tabletDetected == true) {
                                conversationflag = true;
                                if (conversationflag == true) {
                                    startConversationtxt = 191;
                                    endConversationtxt = 201;
                                    currentConversationtxt = startConversationtxt;
                                    loadConversationResources();
                                }
                                tabletDetected = false;
                                releaseKeys();
                                break;
                            } else if (level == 4 && merida.facingRight == true && bowAttackAngle == 1 && merida.currentWeapon == 1
                                    && ropeArrowUnlocked == true) {

                                if (merida.currentX + tilesLayer.viewWindowGetX() >= 1940
                                        && merida.currentX + tilesLayer.viewWindowGetX() <= 1970) {
                                    merida.currentState = 27;
                                    releaseKeys();
                                    break;
                                }
                            }
                            merida.currentState = 23;
                            if (merida.currentWeapon == 0) {
                                merida.meridaAnimPlayer.setAnimIndex(52);
                                if (continousSwordUsed == false && swordUsed == false && merida.facingRight == true) {
                                    swordUsed = true;
                                    fireKeyPressed++;
                                } else if ((continousSwordUsed == true || swordUsed == true) && merida.facingRight == true) {
                                    fireKeyPressed++;
                                }
                            } else if (level == 7) {
                                merida.meridaAnimPlayer.setAnimIndex(83 + bowAttackAngle);
                                if (continousArrowUsed == false && arrowUsed == false && merida.facingRight == true) {
                                    arrowUsed = true;
                                    fireKeyPressed++;
                                } else if ((continousArrowUsed == true || arrowUsed == true) && merida.facingRight == true) {
                                    fireKeyPressed++;
                                }
                            } else if (level == 3 || level == 6) {
                                merida.meridaAnimPlayer.setAnimIndex(71 + bowAttackAngle);
                            } else if (level == 4 && ropeArrowUnlocked == true) {
                                merida.meridaAnimPlayer.setAnimIndex(99 + bowAttackAngle);
                            } else {
                                merida.meridaAnimPlayer.setAnimIndex(59 + bowAttackAngle);
                            }
                            releaseKeys();
                        }

                        if (merida.currentWeapon == 1) {
                            if (getNumSeven()) {
                                if (bowAttackAngle > 0) {
                                    --bowAttackAngle;
                                }
                                releaseKeys();
                            } else if (getNumNine()) {
                                if (bowAttackAngle < 5) {
                                    ++bowAttackAngle;
                                }
                                releaseKeys();
                            }
                        }
                    }
                    if (merida.currentState == 22) {
                        if (keyIsPressed((byte) 6) || keyIsPressed((byte) 24)) {
                            if (merida.meridaAnimPlayer.getAnimIndex() == 45) {
                                merida.meridaAnimPlayer.setAnimIndex(46);
                                merida.currentState = 21;
                            }
                        }
                    }
                    if (merida.currentState == 18 || merida.currentState == 19) {
                        boolean handled = false;
                        LevelElement e = null;
                        if (interactableObstacleAt != -1) {
                            e = ((LevelElement) levelElementMapLayerBack.elementAt(interactableObstacleAt));
                        }
                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            handled = true;
                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 43) {
                                    merida.meridaAnimPlayer.setAnimIndex(43);
                                }
                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x -= 3;
                                    } else {
                                        merida.currentX += 3;
                                    }
                                }
                                if (paintAnimPlayerDoor != null && paintAnimPlayerDoor.keyInfo == 5) {
                                    paintAnimPlayerDoor.x -= 3;
                                    paintAnimPlayerDoor.animPlayer.update(-25);
                                }
                            }
                        }
                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            if (level == 4) {
                                if (tilesLayer.viewWindowGetX() >= 2400) {
                                    stopPushing = true;
                                }
                            }
                            handled = true;
                            if (merida.facingRight == false) {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 43) {
                                    merida.meridaAnimPlayer.setAnimIndex(43);
                                }
                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x += 3;
                                    } else {

                                        merida.currentX -= 3;
                                    }
                                }
                                if (paintAnimPlayerDoor != null && stopPushing == false && paintAnimPlayerDoor.keyInfo == 5) {
                                    paintAnimPlayerDoor.x += 3;
                                    paintAnimPlayerDoor.animPlayer.update(25);
                                }
                            }
                        }

                        if (handled == false) {

                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 15;
                            } else {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 15;
                            }

                        }

                    }

                    if (merida.currentState == 13) {
                        merida.currentState = 13;
                        if (keyIsPressed((byte) 1) || keyIsPressed((byte) 18)) {
                            merida.currentState = 0;
                            releaseKeys();
                        }
                    }
                    if (getHash() == true && merida.currentState == 0 || changeArrow == true) {
                        if (changeArrow == true) {
                            changeArrow = false;
                        }
                        if (merida.currentWeapon == 1) {
                            merida.currentWeapon = 0;
                            merida.meridaAnimPlayer.setAnimIndex(25);
                        } else {
                            merida.currentWeapon = 1;
                            merida.meridaAnimPlayer.setAnimIndex(53 + bowAttackAngle);
                        }
                        releaseKeys();
                    }
                    break;
                }
                case 3:
                case 6: {
                    if (meridaTelportingState == 2
                            || meridaTelportingState == 1
                            || meridaTelportingState == 4) {
                        break;
                    }
                    if (autoWalk == true) {
                        if (merida.currentTrack > (level == 3 ? 7 : 2)
                                && merida.currentTrack < TELEPORT_TRACK_START[level == 3 ? 0 : 1]) {
                            up = true;
                            down = false;
                        }
                        if ((autoWalkDistance <= 20 && autoWalkDistance >= -20)
                                && merida.currentTrack > 7 && walkDown) {
                            down = true;
                            up = false;
                            meridaPositionLimitY = 133;
                        }
                        if (autoWalkDistance <= 3 && autoWalkDistance >= -3) {
                            merida.currentX += autoWalkDistance;
                            if (useExactPointToMove) {
                                useExactPointToMove = false;
                                merida.currentX = exactPointToMove - tilesLayer.viewWindowGetX();
                            }
                            merida.meridaAnimPlayer.setAnimIndex(autoWalkAnimIndexAtEnd);
                            merida.currentState = autoWalkStateAtEnd;
                            merida.facingRight = autoWalkFacingRightAtEnd;
                            if (meridaTelportingState == 3) {
                                meridaTelportingState = 4;
                            }
                            autoWalk = false;
                            autoWalkDistance = 0;
                        } else {
                            if (autoWalkDistance >= 3) {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                autoWalkDistance -= 3;
                            }
                            if (autoWalkDistance <= -3) {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                autoWalkDistance += 3;
                            }
                            break;
                        }
                    }
                    if (level == 3 && subPage != 0) {
                        break;
                    }
                    handleInteractionWithObjects();
                    if (autoWalk == true) {
                        break;
                    }

                    if (merida.meridaAnimPlayer.getAnimIndex() != 31
                            && merida.meridaAnimPlayer.getAnimIndex() != 42
                            && merida.meridaAnimPlayer.getAnimIndex() != 43
                            && merida.currentState != 28
                            && merida.currentState != 25
                            && merida.currentState != 26
                            && merida.currentState != 23
                            && merida.currentState != 24
                            && merida.currentState != 8
                            && merida.currentState != 7
                            && merida.currentState != 9
                            && merida.currentState != 10
                            && merida.currentState != 11
                            && merida.currentState != 12
                            && merida.currentState != 20
                            && merida.currentState != 16
                            && merida.currentState != 17
                            && merida.currentState != 22
                            && merida.currentState != 21) {

                        if (merida.currentState != 13) {
                            merida.currentState = 0;

                        } else if (getNumOne() == true || getNumTwo() == true
                                || getNumThree() == true || getNumFour() == true
                                || getNumFive() == true || getNumSix() == true) {
                            down = false;
                            up = true;
                            meridaPositionLimitY = (short) (133 - heightfactor);

                        }
                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                        - tilesLayer.viewWindowGetX() && merida.facingRight == true) {
                                    merida.currentState = 0;
                                    merida.facingRight = false;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 28) {
                                        merida.currentState = 3;
                                    }
                                }
                            } else {
                                merida.currentState = 1;
                                merida.facingRight = false;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 28) {
                                    merida.currentState = 3;
                                }
                            }
                        }

                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            if (merida.currentTrack != -1) {
                                if (merida.currentX == ((PathPoint) terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size() - 1)).x - tilesLayer.viewWindowGetX()
                                        && merida.facingRight == false) {
                                    merida.currentState = 0;
                                    merida.facingRight = true;
                                    releaseKeys();
                                } else {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                    if (merida.meridaAnimPlayer.getAnimIndex() == 28) {
                                        merida.currentState = 4;
                                    }
                                }
                            } else {
                                merida.currentState = 2;
                                merida.facingRight = true;
                                if (merida.meridaAnimPlayer.getAnimIndex() == 28) {
                                    merida.currentState = 4;
                                }
                            }
                        }
                        if (previousValidTrack >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                            if (previousValidTrack >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]) {
                                if (getNumTwo() == true) {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                }
                                if (getNumEight()) {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                }
                            } else {
                                if (getNumEight() == true) {
                                    merida.currentState = 2;
                                    merida.facingRight = true;
                                }
                                if (getNumTwo()) {
                                    merida.currentState = 1;
                                    merida.facingRight = false;
                                }
                            }
                        } else {
                            if (keyIsPressed((byte) 1) || keyIsPressed((byte) 18)) {
                                if (merida.currentState == 13) {
                                    merida.currentState = 0;
                                    down = false;
                                    up = true;
                                    meridaPositionLimitY = (short) (133 - heightfactor);
                                } else {
                                    merida.currentState = 7;
                                    merida.currentTrack = -1;
                                    isOnInteractableObstacle = false;
                                    up = false;
                                    down = false;
                                    meridaPositionLimitY = 133;
                                    merida.jumpCounter = 4;
                                }
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 19)) {
                                merida.facingRight = true;
                                merida.currentState = 9;
                                merida.currentTrack = -1;
                                isOnInteractableObstacle = false;
                                merida.jumpCounter = 4;
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 17)) {
                                merida.facingRight = false;
                                merida.currentState = 8;
                                merida.currentTrack = -1;
                                isOnInteractableObstacle = false;
                                merida.jumpCounter = 4;
                                releaseKeys();
                            }
                            if (keyIsPressed((byte) 6) || keyIsPressed((byte) 24)) {
                                merida.currentState = 13;
                                down = true;
                                up = false;
                                meridaPositionLimitY = 267;
                                releaseKeys();
                            }
                        }
                        if (blockFire == false) {

                            if (getNumFive() == true) {
                                merida.currentState = 23;
                                if (merida.currentWeapon == 0) {
                                    merida.meridaAnimPlayer.setAnimIndex(52);
                                } else if (level == 7) {
                                    merida.meridaAnimPlayer.setAnimIndex(83 + bowAttackAngle);
                                } else if (level == 3 || level == 6) {
                                    merida.meridaAnimPlayer.setAnimIndex(71 + bowAttackAngle);
                                } else {
                                    merida.meridaAnimPlayer.setAnimIndex(59 + bowAttackAngle);
                                }
                                releaseKeys();
                            }

                            if (merida.currentWeapon == 1) {
                                if (getNumSeven()) {
                                    if (bowAttackAngle > 0) {
                                        --bowAttackAngle;
                                    }
                                    releaseKeys();
                                } else if (getNumNine()) {
                                    if (bowAttackAngle < 5) {
                                        ++bowAttackAngle;
                                    }
                                    releaseKeys();
                                }
                            }

                        }
                    }
                    if (merida.currentState == 22) {
                        if (keyIsPressed((byte) 6) || keyIsPressed((byte) 24)) {
                            if (merida.meridaAnimPlayer.getAnimIndex() == 45) {
                                merida.meridaAnimPlayer.setAnimIndex(46);
                                merida.currentState = 21;
                            } else if (merida.meridaAnimPlayer.getAnimIndex() == 47) {
                                merida.meridaAnimPlayer.setAnimIndex(48);
                                merida.currentState = 21;
                            }
                        }
                    }
                    if (merida.currentState == 18 || merida.currentState == 19) {
                        boolean handled = false;
                        LevelElement e = null;
                        if (interactableObstacleAt != -1) {
                            e = ((LevelElement) levelElementMapLayerBack.elementAt(interactableObstacleAt));
                        }
                        if (keyIsPressed((byte) 2) || keyIsPressed((byte) 20)) {
                            handled = true;
                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 43) {
                                    merida.meridaAnimPlayer.setAnimIndex(43);
                                }

                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x -= 3;
                                        if (moveTheseToo != null) {
                                            while (moveTheseToo.size() > 0) {
                                                ((LevelElement) moveTheseToo.elementAt(0)).x -= 3;
                                                moveTheseToo.removeElementAt(0);
                                            }
                                        }
                                    } else {
                                        merida.currentX += 3;
                                    }
                                }
                            }
                        }
                        if (keyIsPressed((byte) 5) || keyIsPressed((byte) 22)) {
                            handled = true;
                            if (merida.facingRight == false) {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 20;
                            } else {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 43) {
                                    merida.meridaAnimPlayer.setAnimIndex(43);
                                }

                                if (interactableObstacleAt != -1) {
                                    if (e.keyInfo == 4 && stopPushing == false) {
                                        e.x += 3;
                                        if (moveTheseToo != null) {
                                            while (moveTheseToo.size() > 0) {
                                                ((LevelElement) moveTheseToo.elementAt(0)).x += 3;
                                                moveTheseToo.removeElementAt(0);
                                            }
                                        }
                                    } else {
                                        merida.currentX -= 3;
                                    }

                                }

                            }
                        }
                        if (handled == false) {

                            if (merida.facingRight == true) {
                                merida.currentState = 0;
                                merida.facingRight = true;
                                merida.currentX -= 15;
                            } else {
                                merida.currentState = 0;
                                merida.facingRight = false;
                                merida.currentX += 15;
                            }

                        }

                    }
                    if (merida.currentState == 13) {
                        merida.currentState = 13;
                        if (keyIsPressed((byte) 1) || keyIsPressed((byte) 18)) {
                            merida.currentState = 0;
                            releaseKeys();
                        }
                    }

                    if (getHash() == true && merida.currentState == 0) {
                        if (merida.currentWeapon == 1) {
                            merida.currentWeapon = 0;
                            merida.meridaAnimPlayer.setAnimIndex(25);
                        } else {
                            bowAttackAngle = 3;
                            merida.currentWeapon = 1;
                            merida.meridaAnimPlayer.setAnimIndex(53 + bowAttackAngle);
                        }
                        releaseKeys();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

	// Reacts to the object or door Merida stands at: hiding spots, stairs,
	// teleport doors, climbing spots and collectible items.
	private void handleInteractionWithObjects() {

		hiddenFrom = -1;
		if(hidablePlaceAt != -1){
			if(merida.currentState >= 13 && merida.currentState <= 15){
				LevelElement  e = (LevelElement)levelElementMapLayerBack.elementAt(hidablePlaceAt);
				hiddenFrom = e.keyInfo;
			}
		}

		if(interactableObjectAt == -1) return;
		if(merida.currentState == 13) return;
		// set for objects without a pick-up action, so the keys are kept pressed
		boolean keepKeys = false;
		walkDown = false;
		
		if (getNumEight()) {
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);
			
			if (element.type == 121) {//stairs
				if(element.keyInfo == 6 && objectsCollected < 4) {
					sop("I cant go down");
					//show help
					isTutorial = true;
					currentTutorialPopup = 18;
					drawObjective = false;
					showObjective = false;
					releaseKeys();
					return;
				}
				merida.currentTrack = element.keyInfo;
				if (merida.currentTrack >= BraveConstants.STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level])
				{
					if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
						merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();

					autoWalk = true;
					autoWalkDistance = -50;
					autoWalkFacingRightAtEnd = false;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
				}
				else
				{
					if (merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
						merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
					
					autoWalk = true;
					autoWalkDistance = 50;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
				}
				walkDown = true;
			}
		}
		
		
		if (getNumTwo()) {
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);
	
			if (element.type == 120) {
				merida.currentTrack = element.keyInfo;
				if((merida.currentTrack == 5) || (merida.currentTrack == 4))
				{
					if(merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(1)).x - tilesLayer.viewWindowGetX())
					{
						if (merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = 50;
						autoWalkFacingRightAtEnd = true;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
					else
					{
						if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = -50;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
				}
				else
				{
					if (merida.currentTrack >= BraveConstants.STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level])
					{
						if(merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
						
						autoWalk = true;
						autoWalkDistance = 50;
						autoWalkFacingRightAtEnd = true;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
					else
					{
						if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = -50;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
				}
			}
			else if (element.type == 124) {
				merida.facingRight = true;
				meridaTelportingState = 1;
				if(element.keyInfo == 16)
				{
					meridaTelportingState = 2;
				}
				merida.currentState = 28;
	
				
				merida.currentTrack = element.keyInfo;
				if (merida.currentX != ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
					merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
	
				autoWalk = true;
	
				useExactPointToMove = true;
				exactPointToMove = (short) ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x;
				autoWalkDistance = 1;
	
				autoWalkDistance = (short) (((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x);
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 28;
					autoWalkAnimIndexAtEnd = 91;
					
				
				paintAnimPlayerDoorLast = paintAnimPlayerDoor;
				if (paintAnimPlayerDoor != null && paintAnimPlayerDoor.animPlayer.getAnimIndex() != 2) {
					int elapsedTime = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
					paintAnimPlayerDoor.animPlayer.setAnimIndex(2);
					paintAnimPlayerDoor.animPlayer.update(500 - elapsedTime);
				}
				
				releaseKeys();
			}
			else if (element.type == 125) {
				merida.facingRight = false;
				meridaTelportingState = 1;
				merida.currentState = 28;
	
				
				merida.currentTrack = element.keyInfo;
				if(merida.currentX != ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX()) 
					merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX(); 
	
				autoWalk = true;
	
				useExactPointToMove = true;
				exactPointToMove = (short) ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x;
				autoWalkDistance = -1;
		
				autoWalkDistance = (short) (((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x);
				autoWalkFacingRightAtEnd = false;
				autoWalkStateAtEnd = 28;
				autoWalkAnimIndexAtEnd = 91;
				
					
				paintAnimPlayerDoorLast = paintAnimPlayerDoor;
				if(paintAnimPlayerDoor.animPlayer.getAnimIndex() != 2){
					int elapsedTime = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
					paintAnimPlayerDoor.animPlayer.setAnimIndex(2);
					paintAnimPlayerDoor.animPlayer.update(500 - elapsedTime);
					}
				releaseKeys();
			}

			if(element.type != 121 && element.type != 120 && element.type != 124 && element.type != 125 && merida.currentState == 0){
				switch (element.keyInfo) {
					case 7:
						autoWalk = true;
						useExactPointToMove = true;
						autoWalkStateAtEnd = 21;
						autoWalkAnimIndexAtEnd = (byte) (level == 0 ? 19:45);
						break;
					case 16:
					case 17: 
						autoWalk = true;
						useExactPointToMove = true;
						autoWalkStateAtEnd = 21;
						autoWalkAnimIndexAtEnd = (byte) (level == 0 ? 21:47);
						break;
					
				}
				
			}
		}
		
		if ((level == 0 || level == 6) && getNumFive()) {
			sop("wasHere");
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);

			
			if(element.type != 121 && element.type != 120 && element.type != 124 && element.type != 125){
				switch (element.keyInfo) {
					case 3:
						if(level == 0){
							
							if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(2)){
								//clear popup
								for(int i = 0; i < popUpChk.length; i++){
									if(popUpChk[i][0] == 4){
										popUpChk[i][1] = 0;
										break;
									}
								}
							}
							else{
								if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(0))
								{
									currentTutorialPopup += 2;
								}
								else if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(1)){
									currentTutorialPopup++;
								}
								else if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(3)){
									//necklace
									

									if(element.frame == entities[1].getFrame(3)){
										activatePath();
										necklaceAnimPlayer.setAnimIndex(1);
									}
									for(int i = 0; i < popUpChk.length; i++){
										if(popUpChk[i][0] == 14 || popUpChk[i][0] == 15 || popUpChk[i][0] == 60){
											popUpChk[i][1] = 0;
											}
									}
								}
							}
							levelElementMapLayerBack.removeElementAt(interactableObjectAt);
							
							objectsCollected++;
							isTutorial = false;
							reDispay = false;
							if(objectsCollected != 2){
								currentTutorialPopup = 0;
								stopPanning = false;
								tempLimitRight = 0;
							}
							
							
							
							
							if(objectsCollected == 3){
								isTutorial = true;
								drawObjective = true;
								showObjective = true;
								objY = objStartY;
								objX = objStartX;
								currentTutorialPopup = 7;
							}
							else if(objectsCollected == 4){
								isTutorial = true;
								drawObjective = true;
								showObjective = true;
								objY = objStartY;
								objX = objStartX;
								currentTutorialPopup = 14;
							}
						}
						if(level == 6){
							
							if(objectsCollected == 0){
								
								objectsCollected++;
								mapPanStartX = (short) tilesLayer.viewWindowGetX();
								mapPanStartY = (short) tilesLayer.viewWindowGetY();
								counterFactor = 10;
								panFactor = 10;
								panEntity_Id = 1;
								panEntity_X = (short) (BraveConstants.PAN_TO[level][panEntity_Id][0] * tileWidth);
								panEntity_Y = (short) (BraveConstants.PAN_TO[level][panEntity_Id][1] * tileHeight);
								meridaHorizontalSide = 2;
								meridaVerticalSide = 0;
								mapDelayLimit = 1;
								mapDelay = true;
								mapPanningAtEntity = true;
								mapPanningState = 6;
								waittingCounter = 10;
								levelElementMapLayerBack.removeElementAt(interactableObjectAt);
								unlockDoorIds[0].keyInfo = 8;
								unlockDoorIds[0].frame = unlockDoorIds[0].animPlayer.getAnimSet().getFrame(1);
							}
							else{
								subPage = 20;
								autoWalkDistance = 0;
								loadTapestryResources();
							}
						}
						break;
					default:
						keepKeys = true;
						break;
				}
			}
			if (!keepKeys) {
				releaseKeys();
			}
		}
	
	}

    private void handleTutorial() {
        if (isTutorial && !drawObjective) {
            switch (level) {
                case 0:
                    if (getLSK() || getFire() || getNumFive()) {
                        // Check if we are to pan with the Castel Gard
                        if (currentTutorialPopup == 17) {
                            activateGaurds();

                            meridaHorizontalSide = 1;
                            meridaVerticalSide = 0;

                            panningGaurdId = 3;
                            panningGaurdStartPoint = 1;
                            panningGaurdEndPoint = 2;
                            
                            counterFactor = 20;
                            panFactor = 10;
                            
                            // Restart Path Follower on this
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).currIndex = panningGaurdStartPoint;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).nextIndex = panningGaurdStartPoint;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).dx = 0;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).dy = 0;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).currX = ((PathFollower.Index) ((PathFollower) pathFollower.elementAt(panningGaurdId)).IndexVector.elementAt(panningGaurdStartPoint)).x;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).currY = ((PathFollower.Index) ((PathFollower) pathFollower.elementAt(panningGaurdId)).IndexVector.elementAt(panningGaurdStartPoint)).y;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).enemyCurrentState = 1;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).dir = 0;
                            ((PathFollower) pathFollower.elementAt(panningGaurdId)).animPlayer.setAnimIndex(0);
                            mapPanningState = 1;
                            mapPanningWithCastelGard = true;
                            mapPanStartX = (short) tilesLayer.viewWindowGetX();
                            mapPanStartY = (short) tilesLayer.viewWindowGetY();
                        }

                        if ((currentTutorialPopup == 16) || (currentTutorialPopup == 20) || (currentTutorialPopup == 24) || (currentTutorialPopup == 57)) {
                            currentTutorialPopup++;
                        } else {
                            isTutorial = false;
                            if (currentTutorialPopup == 2) {
                                playSound(8);
                            }

                        }
                        drawObjective = false;

                        reDispay = false;

                        if (currentTutorialPopup == 11) {
                            isTutorial = true;
                            drawObjective = true;
                            showObjective = true;
                            objY = objStartY;
                            objX = objStartX;

                            currentTutorialPopup = 9;

                        }
                        releaseKeys();

                    } else if (getRSK()) {
                        if ((currentTutorialPopup == 16) || (currentTutorialPopup == 20) || (currentTutorialPopup == 24) || (currentTutorialPopup == 57)) {
                            if ((currentTutorialPopup == 0) || (currentTutorialPopup == 1)) {
                                playSound(8);
                            }
                            if (currentTutorialPopup == 16) {
                                activateGaurds();
                            }
                            isTutorial = false;
                            drawObjective = false;

                            reDispay = false;
                            mapPanningWithCastelGard = false;
                            mapPanningState = 0;
                            releaseKeys();
                        }

                    }
                    break;
                case 1:
                    // This level has only one Popup.
                    // Keep the view window aligned with the shifted terrain.
                    if (((PathPoint) tempTerrainVector.elementAt(1)).x < tilesLayer.viewWindowGetX() && notSwitched) {
                        // View Window has just recently been shifted.
                        int viewOffset = tilesLayer.viewWindowGetX() - ((PathPoint) tempTerrainVector.elementAt(1)).x;
                        tilesLayer.viewWindowSetPosition(((PathPoint) tempTerrainVector.elementAt(0)).x + viewOffset, ((PathPoint) tempTerrainVector.elementAt(0)).y);
                    }
                    if ((getLSK() || getFire() || getNumFive())) {
                        isTutorial = false;
                        notSwitched = false;
                        releaseKeys();
                    }
                    break;
                case 2:
                    if (getLSK() || getFire() || getNumFive()) {
                        if (currentTutorialPopup == 59) {
                            playSound(5);
                        }
                        if (currentTutorialPopup == 35) {
                            currentTutorialPopup++;
                            drawObjective = true;
                            showObjective = true;
                            releaseKeys();
                        } else {
                            isTutorial = false;
                            drawObjective = false;
                            showObjective = false;
                            reDispay = false;
                            releaseKeys();
                        }

                    } else if (getRSK()) {
                        releaseKeys();
                    }
                    break;
                case 3:
                    if (getLSK() || getFire() || getNumFive()) {
                        if (currentTutorialPopup == 57) {
                            currentTutorialPopup++;
                            releaseKeys();
                            return;
                        }
                        if (currentTutorialPopup == 37 || currentTutorialPopup == 40) {
                            counterFactor = 10;
                            panFactor = 10;

                            if (currentTutorialPopup == 37) {
                                panEntity_Id = 0;
                            } else if (currentTutorialPopup == 40) {
                                panEntity_Id = 1;
                                mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                mapPanStartY = (short) tilesLayer.viewWindowGetY();
                            }

                            panEntity_X = (short) (PAN_TO[level][panEntity_Id][0] * tileWidth);
                            panEntity_Y = (short) (PAN_TO[level][panEntity_Id][1] * tileHeight);

                            if (mapPanStartX < panEntity_X) {
                                meridaHorizontalSide = 1;
                            } else if (mapPanStartX > panEntity_X) {
                                meridaHorizontalSide = 2;
                            } else {
                                meridaHorizontalSide = 0;
                            }
                            if (mapPanStartY > panEntity_Y) {
                                meridaVerticalSide = 4;
                            } else if (mapPanStartY < panEntity_Y) {
                                meridaVerticalSide = 3;
                            } else {
                                meridaVerticalSide = 0;
                            }
                            mapPanningWithMotherBear = false;
                            mapPanningAtEntity = true;
                            mapPanningState = 6;
                        } else if (currentTutorialPopup == 38 || currentTutorialPopup == 41) {
                            mapPanningState = 3;
                        }
                        isTutorial = false;
                        drawObjective = false;
                        reDispay = false;
                        releaseKeys();
                    } else if (getRSK()) {
                        if (currentTutorialPopup == 57) {
                            isTutorial = false;
                            drawObjective = false;

                            reDispay = false;
                        }
                        releaseKeys();
                    }
                    break;
                case 4:
                case 5:
                case 7:
                    if (getLSK() || getFire() || getNumFive()) {
                        if (currentTutorialPopup == 57) {
                            currentTutorialPopup++;
                            releaseKeys();
                            return;
                        }
                        if (currentTutorialPopup == 0 && ((level == 7))) {
                            playSound(9);
                            merida.currentWeapon = 1;
                            autoWalk = true;
                           autoWalkDistance = 150;
                           autoWalkFacingRightAtEnd = true;
                           autoWalkStateAtEnd = 0;
                           autoWalkAnimIndexAtEnd = 0;
                        }
                       isTutorial = false;
                       drawObjective = false;
                        reDispay = false;
                       releaseKeys();
                    } else if (getRSK()) {
                        if (currentTutorialPopup == 57) {
                            isTutorial = false;
                            drawObjective = false;

                            reDispay = false;
                        }
                        releaseKeys();
                    }
                    break;
                case 6:
                    if ((getLSK() || getFire() || getNumFive())) {
                        if (currentTutorialPopup == 57) {
                            currentTutorialPopup++;
                            releaseKeys();
                            return;
                        }
                        isTutorial = false;
                        drawObjective = false;
                    } else if ((getRSK())) {
                        if (currentTutorialPopup == 57) {
                            isTutorial = false;
                            drawObjective = false;

                            reDispay = false;
                        }
                    }
                    releaseKeys();
                    break;
                default:
            }
        }
    }

	
	// Loads the current level in steps, one step per call, selected by BraveInterface.loadCounter
	public void loadGame(){
		
		if(BraveInterface.loadCounter == 4 || cheatsMenuOn){
			unloadGame();
			if(subPage==19)
				loadLevelPageResources();
			// load directional arrows at the start of level only

			directionArrowGob = Resources.getGobs(1035);
			directionArrowAnimSet = Resources.getAnimSet(1026);
			directionArrowAnimSet.setGobs(directionArrowGob);
			directionArrowAnimPlayer = new AnimPlayer(directionArrowAnimSet);
			directionArrowAnimPlayer1 = new AnimPlayer(directionArrowAnimSet);
			if(level != 0){
				directionArrowAnimPlayer.setAnimIndex(0);
				directionArrowAnimPlayer1.setAnimIndex(1);
			}
			else{
				directionArrowAnimPlayer.setAnimIndex(2);
			}
			
			pauseImg = Resources.getImage(1052);
			objStartY = -50;
			objStartX = 290;
			objX = objStartX;
			objY = objStartY;
			saveImageStartY = 420;
			saveY = saveImageStartY;
			saveX = 120;
			hudIcon = Resources.getAnimSet(1025);
			hudIcon.setGobs(Resources.getGobs(1034));
			hudIconAnimPlayer = new AnimPlayer(hudIcon);
		}
		switch(level)
		{
		case 0:{
			if(BraveInterface.loadCounter == 5){

				morduActivated = false;
				morduDead = false;
				
				door = new LevelElement[10];
				doorCounter=0;
				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				hideFromRight = false;
				caughtByCurrentX = -1;
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				
				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));
				hudIconAnimPlayer = new AnimPlayer(hudIcon);

				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);
				
				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);
			}
			else if(BraveInterface.loadCounter == 6){
				
				entities = new AnimSet[8]; // Animsets

				for(int i=0;i<entities.length;i++){
					entities[i] = Resources.getAnimSet(10240+i);
					entities[i].setGobs(Resources.getGobs(10248+i));		
				}
			}
			else if(BraveInterface.loadCounter == 7){
				// path followers
				animSetPathFollower = Resources.getAnimSet(2049);
				animSetPathFollower.setGobs(Resources.getGobs(2058));
				
				animSetPathFollowerLordMachintosh = Resources.getAnimSet(2056);
				animSetPathFollowerLordMachintosh.setGobs(Resources.getGobs(2065));
								
				idleAngusAnimSet = Resources.getAnimSet(2048);
				idleAngusAnimSet.setGobs(Resources.getGobs(2057));
			}
			else if(BraveInterface.loadCounter == 8){
				pathFollower = new Vector(0,0);
				
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(20481);
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 9){
				PathPoint startPt = ((PathPoint)terrainVector[5].elementAt((0)));
				PathPoint lastPt = ((PathPoint)terrainVector[5].elementAt(terrainVector[5].size()-1));
				// stair start and end points of tracks 5 and 4
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)5));	
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)5));	
					startPt = (PathPoint)terrainVector[4].elementAt((0));
					lastPt = (PathPoint)terrainVector[4].elementAt(terrainVector[4].size()-1);			

					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)4));	
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)4));	
				}
				for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<terrainVector.length;b++){
					startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
						startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
					}
					// Initializing Stairs
					if(b!=6)
						levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,b));	
				}
				levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)((PathPoint)terrainVector[6].elementAt((0))).x,(short)((PathPoint)terrainVector[6].elementAt((0))).y,(byte)6));
				((PathPoint)terrainVector[6].elementAt((0))).y += 100;
				((PathPoint)terrainVector[6].elementAt((1))).y += 100;

				// move the elements of entities[6] to the end of the map layer
				for(int i = 0;i<levelElementMapLayer.size();i++){
					if(((LevelElement)levelElementMapLayer.elementAt(i)).frame.getAnimSet() == entities[6]){
						levelElementLakeLayer.addElement(levelElementMapLayer.elementAt(i));
						levelElementMapLayer.removeElementAt(i);
					}
				}
				while(levelElementLakeLayer.size()>0){
					levelElementMapLayer.addElement(levelElementLakeLayer.elementAt(0));
					levelElementLakeLayer.removeElementAt(0);
				}
			}
			else if(BraveInterface.loadCounter == 10){
				inintializeKidVariables();
				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				heightfactor = 70;

				meridaPositionLimitX = 80;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				merida.currentTrack = trackNo[level][startFromCheckPoint];
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				
				switch(startFromCheckPoint){
				case 0:
					followElinor = false;
					break;
				case 1:
				case 2:
				case 3:
					followElinor = true;
					followMerida = false;
					elinorX = 5000;
					kidArray[0][0] = elinorX;
					kidArray[1][0] = elinorX;
					kidArray[2][0] = elinorX;
					activatePath();
					canPickUpNecklace = true;
					for(int i = 0;i<levelElementMapLayerBack.size();i++){
						if(((LevelElement)levelElementMapLayerBack.elementAt(i)).keyInfo == 3){
							levelElementMapLayerBack.removeElementAt(i);
							i--;
						}
					}
					necklaceAnimPlayer.setAnimIndex(1);
					
					for(int i = 0;i<popUpChk.length;i++){
						switch( popUpChk[i][0]){
						case 1:
						case 3:
						case 4:
						case 8:
						case 11:
						case 13:
						case 15:
						case 16:
						case 18:
						case 19:
							popUpChk[i][1] = 1;
							break;
						}
					}
					objectsCollected =4; 
					activateGaurds();
					break;
				}
				
				if( conversationflag ){
					
					tapestry = true;
					
					merida.currentTrack = 1;
					merida.currentY=merida.currentY- 25;
					PathPoint startPt2 = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
					tilesLayer.viewWindowSetPosition((tileWidth*157)-13,(startPt2.y-(400-(meridaPositionLimitY - heightfactor)) + (10))+60);

					autoWalk = true;
					autoWalkDistance = 70;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  60*2;
					merida.currentX = 0;
					conversationAtStart = true;
					conversationBeforLevelPage = true;
					startConversationtxt = 157;
					endConversationtxt = 167;
					currentConversationtxt = startConversationtxt;
					elinorY = (((PathPoint)terrainVector[1].elementAt((terrainVector[1].size()-1))).y+5);
					elinorX = (240 - autoWalkDistance)+tilesLayer.viewWindowGetX();
					down = false;
					up = false;
					loadConversationResources();
				}



			}

			}break;
		case 1:
			if(BraveInterface.loadCounter == 5){

				paintAnimPlayerDoor = null;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;

				crossedSplit01 = false;
				crossedSplit02 = false;
				shakeEffect = false;
				
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));

				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));

				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);

			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0 ){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
				
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);
				ArrowBlastAnimPlayer.setAnimIndex(3);
				shotArrowPositionY = 20;
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
				levelLoadResource(21508);
				loadTerrain();			
			}
			else if(BraveInterface.loadCounter == 8){
				merida = new Merida(this);
				merida.health = 100;

				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				cameraTrack = 12;

				angusSpeed  = 50;
				tempTerrainVector = new Vector(0,0);
				
				for(int i = 0;i<terrainVector[cameraTrack].size();i++){
					PathPoint tempPathPoint = ((PathPoint)terrainVector[cameraTrack].elementAt(i));
					if(tempPathPoint.index == 2||tempPathPoint.index == 1)
						tempTerrainVector.addElement(new PathPoint(tempPathPoint));
				}
				merida.currentTrack = 0;
				tilesLayer.viewWindowSetPosition(((PathPoint)terrainVector[cameraTrack].elementAt((0))).x,tilesLayer.tilesGetRows()* tileHeight- (400));
				if(startFromCheckPoint>0){
					notSwitched = false;
					tilesLayer.viewWindowSetPosition(((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).x,((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).y+400 > tileHeight*rowCount?tileHeight*rowCount-(400):((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).y);
					merida.currentTrack = trackNo[level][startFromCheckPoint];
					isTutorial = false;
				}
				
			}			
			break;
		case 2:{
			if(BraveInterface.loadCounter == 5){				
				level2RollingStoneAdded = false;
				mapStatrX = 48;
				WitchDoor = new int[2];
				bowAttackAngle = 3;

				gameState = 0;
				cameraTrack = 13;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;

				crossedSplit01 = false;
				crossedSplit02 = false;

				isTutorial = false;
				shakeEffect = false;
				currentTutorialPopup = 26;
			
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));

				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));
				hudIconAnimPlayer = new AnimPlayer(hudIcon);
				vispAnimset = Resources.getAnimSet(12288);
				vispAnimset.setGobs(Resources.getGobs(12290));
				VispAnimPlayer = new AnimPlayer(vispAnimset);
				VispAnimPlayer1 = new AnimPlayer(vispAnimset);
				witchDoorAnimset= Resources.getAnimSet(12289);
				witchDoorAnimset.setGobs(Resources.getGobs(12291));
				WitchDoorAnimPlayer = new AnimPlayer(witchDoorAnimset);
				idleAngusAnimSet = Resources.getAnimSet(2048);
				idleAngusAnimSet.setGobs(Resources.getGobs(2057));			
			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
								
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				//Stones
				stones = Resources.getAnimSet(10246);
				stones.setGobs(Resources.getGobs(10254));
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
				levelLoadResource(22528);
				loadTerrain();
			}
			else if(BraveInterface.loadCounter == 8){

				merida = new Merida(this);

				merida.health = 100;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;
				lvl2WinX = tileWidth *60;
				tilesLayer.viewWindowSetPosition(mapStatrX, startPt.y-(400-meridaPositionLimitY));
				currentVisp = 0;
				VispAnimPlayer.setAnimIndex(0);
				VispAnimPlayer1.setAnimIndex(0);
				WitchDoorAnimPlayer.setAnimIndex(0);				
				isTutorial = true;
				currentTutorialPopup = 59;
			}
			break;
	}
		case 3:{
			if(BraveInterface.loadCounter == 5||cheatsMenuOn){
				doorCounter=0;
				door = new LevelElement[15];

				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				unlockDoorIds = new LevelElement[2];
				secretDoorSwitch = new LevelElement[3];
				hideFromRight = false;
				caughtByCurrentX = -1;		
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
		
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

			}
			if(BraveInterface.loadCounter == 6||cheatsMenuOn){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i!=1){
						entities[i] = Resources.getAnimSet(10240+i);
						entities[i].setGobs(Resources.getGobs(10248+i));
					}
				}
			}
			
			if(BraveInterface.loadCounter == 7||cheatsMenuOn){
				kitchenEntities = new AnimSet[4]; // Animsets
				
				for(int i=0;i<kitchenEntities.length;i++){
					kitchenEntities[i] = Resources.getAnimSet(13312+i);
					kitchenEntities[i].setGobs(Resources.getGobs(13316+i));
				}
				if(subPage != 20){
					// path followers
					animSetPathFollower = Resources.getAnimSet(2049);
					animSetPathFollower.setGobs(Resources.getGobs(2058));
					
					animSetPathFollowerLordMacGuffin = Resources.getAnimSet(2055);
					animSetPathFollowerLordMacGuffin.setGobs(Resources.getGobs(2064));
					
					animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
					animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));
				}
				
			}
			if(BraveInterface.loadCounter == 8||cheatsMenuOn){
				pathFollower = new Vector(0,0);
				levelElementFrontLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(23580);
				loadTerrain();	
				if(subPage != 20)
					loadGaurds();
			}
			if(BraveInterface.loadCounter == 9||cheatsMenuOn){				
				{
					for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<TELEPORT_TRACK_START[level==3?0:1];b++){
						PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
						PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
							startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
							lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
						}
						// Initializing Stairs
						levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,b));
						levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,b));	
					}
					// teleporters
					for(byte b = TELEPORT_TRACK_START[level==3?0:1];b<terrainVector.length;b++){
						PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
						PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						if(level!=3||b!=16)
						levelElementMapLayerBack.addElement(new LevelElement((byte)124,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,b));
						levelElementMapLayerBack.addElement(new LevelElement((byte)125,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,b));	
						}
				}
				((PathPoint)terrainVector[16].elementAt((0))).y += 100;
				// move the elements of entities[6] to the end of the map layer
				for(int i = 0;i<levelElementMapLayer.size();i++){
					if(((LevelElement)levelElementMapLayer.elementAt(i)).frame.getAnimSet() == entities[6]){
						levelElementLakeLayer.addElement(levelElementMapLayer.elementAt(i));
						levelElementMapLayer.removeElementAt(i);
					}
				}
				while(levelElementLakeLayer.size()>0){
					levelElementMapLayer.addElement(levelElementLakeLayer.elementAt(0));
					levelElementLakeLayer.removeElementAt(0);
				}
				levelElementLakeLayer = null;
				

				inintializeKidVariables();

				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				arrowsAnimSet = Resources.getAnimSet(4097);
				arrowsAnimSet.setGobs(Resources.getGobs(4100));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				heightfactor = 50;

				meridaPositionLimitX = 60;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;


				merida.currentTrack = 7;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(tileWidth*2, tileHeight*7);
				
				merida.currentTrack = trackNo[level][startFromCheckPoint];
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				switch(startFromCheckPoint){
				case 0:
					break;
				case 1:
					((PathFollower)pathFollower.elementAt(0)).currIndex = 6;
					((PathFollower)pathFollower.elementAt(0)).nextIndex = 6;	
					activateGaurds();
					merida.currentWeapon = 1;
					break;
				case 2:
					((PathFollower)pathFollower.elementAt(0)).currIndex = 14;
					((PathFollower)pathFollower.elementAt(0)).nextIndex = 14;
					followMerida = false;
					followSwitch = false;
					secretDoorOpen = false;
					activateGaurds();
					merida.currentWeapon = 1;
					break;
					
				}
				// Tapestry
				if( subPage == 20 ){					
					loadTapestryResources();
					merida.currentTrack = 3;
					up = false;
					down = false;
					autoWalk = true;
					autoWalkDistance = 40;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  30*2;
					merida.currentX = 0;

					tilesLayer.viewWindowSetPosition((tileWidth*19)-13, tileHeight*44);
					
				}
				
			}						
			break;
		}
		case 4:
			if(BraveInterface.loadCounter == 5){				
				isTutorial = false;
				level2RollingStoneAdded = false;
				mapStatrX = 0;				
				WitchDoor = new int[2];
				enemiesDead = 0;
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
								
				vispAnimset = Resources.getAnimSet(12288);
				vispAnimset.setGobs(Resources.getGobs(12290));
				VispAnimPlayer = new AnimPlayer(vispAnimset);
				VispAnimPlayer1 = new AnimPlayer(vispAnimset);
				witchDoorAnimset= Resources.getAnimSet(12289);
				witchDoorAnimset.setGobs(Resources.getGobs(12291));
				WitchDoorAnimPlayer = new AnimPlayer(witchDoorAnimset);

				// Tutorial objects
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);


			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0 ||i==6){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				//Stones
				stones = Resources.getAnimSet(10246);
				stones.setGobs(Resources.getGobs(10254));
				
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);

				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				pathFollower = new Vector(0,0);
								
				levelLoadResource(24577);
				
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 8){
				merida = new Merida(this);
				merida.health = 100 ;

				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 50;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				merida.currentTrack = trackNo[level][startFromCheckPoint];
				startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				currentVisp = 0;
				VispAnimPlayer.setAnimIndex(0);
				VispAnimPlayer1.setAnimIndex(0);
				WitchDoorAnimPlayer.setAnimIndex(0);
				if(conversationflag ){
					
					merida.currentTrack = 0;
					merida.currentY= merida.currentY+24;
					tilesLayer.viewWindowSetPosition((tileWidth*0)+40,(tileHeight*3)-40);

					autoWalk = true;
					autoWalkDistance = 70;
					heightfactor = 70;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  60*2;
					merida.currentX = 0;
					conversationAtStart = true;
					conversationBeforLevelPage = true;
					startConversationtxt = 184;
					endConversationtxt = 188;
					currentConversationtxt = startConversationtxt;
					down = false;
					up = false;
					loadConversationResources();
				}
				else{
					((PathFollower)pathFollower.elementAt(1)).STATE_ACTIVE = false;
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = true;
				}
				
			}break;
		case 5:
			if(BraveInterface.loadCounter == 5){
				tempLimitRight = 1072;
				level2RollingStoneAdded = false;
				mapStatrX = 200;			
				WitchDoor = new int[2];
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
				
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));
				boarAnimset = Resources.getAnimSet(11264);
				boarAnimset.setGobs(Resources.getGobs(11272));
				
				ravenAnimset = Resources.getAnimSet(11270);
				ravenAnimset.setGobs(Resources.getGobs(11278));
				


			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					entities[i] = Resources.getAnimSet(15360+i);
					entities[i].setGobs(Resources.getGobs(15368+i));
				}
			}
			else if(BraveInterface.loadCounter == 7){
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
	
				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				pathFollower = new Vector(0,0);
								
				levelElementFrontLayer = new Vector(0,0);

				levelLoadResource(25601);
				loadTerrain();
				loadGaurds();
				}
			else if(BraveInterface.loadCounter == 8)
			{
				// move every element of Layer01 to the front layer (below row 17) or to the cell layer
				while( levelElementLayer01.size()>0){
					if(((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).y  > 17*tileHeight)
						levelElementFrontLayer.addElement(levelElementLayer01.elementAt(levelElementLayer01.size()-1));
					else
						tilesLayer.staticEntitiesAdd(((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).frame,((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).x,
														((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).y,0);
					
					levelElementLayer01.removeElementAt(levelElementLayer01.size()-1);
				}
				merida = new Merida(this);
				merida.health = 100;
				autoWalk = true;
				autoWalkDistance = 150;
				autoWalkFacingRightAtEnd = true;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				tilesLayer.viewWindowSetPosition(0,0);
				visp = null;
				
				isTutorial = false;
			}

			break;
		case 6:
			if(BraveInterface.loadCounter == 5){
				door = new LevelElement[15];
				doorCounter=0;
				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				unlockDoorIds = new LevelElement[1];
				hideFromRight = false;
				caughtByCurrentX = -1;
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);
			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets

				for(int i=0;i<entities.length;i++){
					if(i!=1){
						entities[i] = Resources.getAnimSet(10240+i);
						entities[i].setGobs(Resources.getGobs(10248+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				kitchenEntities = new AnimSet[4]; // Animsets
				
				for(int i=0;i<kitchenEntities.length;i++){
					if(i==3){
						kitchenEntities[i] = Resources.getAnimSet(13314);
						kitchenEntities[i].setGobs(Resources.getGobs(13318));
					}
					else{
						kitchenEntities[i] = Resources.getAnimSet(16384+i);
						kitchenEntities[i].setGobs(Resources.getGobs(16387+i));
					}
				}
				// path followers
				animSetPathFollower = Resources.getAnimSet(2049);
				animSetPathFollower.setGobs(Resources.getGobs(2058));
				
				animSetPathFollowerLordMacGuffin = Resources.getAnimSet(2055);
				animSetPathFollowerLordMacGuffin.setGobs(Resources.getGobs(2064));
				
				animSetPathFollowerLordDingWall = Resources.getAnimSet(2054);
				animSetPathFollowerLordDingWall.setGobs(Resources.getGobs(2063));

				
			}
			
			if(BraveInterface.loadCounter == 8){
				pathFollower = new Vector(0,0);
				levelElementFrontLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(26624);
				loadTerrain();
				loadGaurds();
			}
			
			else if(BraveInterface.loadCounter == 9){
				for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<TELEPORT_TRACK_START[level==3?0:1];b++){
					PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
						startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
					}
					// Initializing Stairs
					levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,b));	
				}
				// teleporters
				for(byte b = TELEPORT_TRACK_START[level==3?0:1];b<terrainVector.length;b++){
					PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					levelElementMapLayerBack.addElement(new LevelElement((byte)124,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)125,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,b));	
				}
				levelElementLakeLayer = null;
			
				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				arrowsAnimSet = Resources.getAnimSet(4097);
				arrowsAnimSet.setGobs(Resources.getGobs(4100));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				heightfactor = 50;

				meridaPositionLimitX = 60;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;
				merida.currentWeapon = 1;

				merida.currentTrack = 2;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(tileWidth*2, tileHeight*7);
				
				merida.currentTrack = trackNo[level][startFromCheckPoint];
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);

			}
			break;
		case 7:
			if(BraveInterface.loadCounter == 5){
				level2RollingStoneAdded = false;
				mapStatrX = 384;	
				tempLimitRight = 1536;
				morduActivated = false;
				morduDead = false;
				
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
								
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));
				// Mordu
				morduAnimset = Resources.getAnimSet(14336);
				morduAnimset.setGobs(Resources.getGobs(14337));

				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				ElinorBearAnimPlayer = new AnimPlayer(animSetPathFollowerElinorBear);
				ElinorBearAnimPlayer.setAnimIndex(1);
				pathFollower = new Vector(0,0);
			}
			else if(BraveInterface.loadCounter == 6){
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==0||i==3 || i==7 ){
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
					else{
						jungleEntities[i] = null;
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
								
				pathFollower = new Vector(0,0);
				
				levelLoadResource(24578);
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 8){


				elinorX = 23*tileWidth;
				elinorY = ((PathPoint)terrainVector[0].elementAt((terrainVector[0].size()-1))).y;
				merida = new Merida(this);
				merida.health =100;
				if(subPage!= 19){
					autoWalk = true;
					autoWalkDistance = 150;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					
					isTutorial = false;
				
				}
				arrowsAnimSet = Resources.getAnimSet(4096);
				arrowsAnimSet.setGobs(Resources.getGobs(4099));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;
				elinorBearX = 29*tileWidth;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				tilesLayer.viewWindowSetPosition(mapStatrX, startPt.y-(400-meridaPositionLimitY));
			}
			break;	
		}

		afterPanning = false;
		waittingCounter = 0;
		motherBearPan = 0;
		BraveInterface.loadCounter++;
		ropeArrowUnlocked = false;
		if(level != 1 && level !=2)
			isTutorial = false;

		releaseKeys = true;
		System.gc();
	}

	// Counts the leading non-null path followers and sizes the guard arrays
	private void loadGaurds() {
		maxGaurds = 0;

		while (pathFollower.elementAt(maxGaurds) != null)
			maxGaurds++;

		paintAnimPlayerDoorPathFollower = new LevelElement[maxGaurds];
		checkAnimPlayerDoorPathFollower = new LevelElement[maxGaurds];
	}

	public void loadTerrain() {
		maxTracks += 1;

		terrainVector = new Vector[maxTracks];

		// sort the collected points by index
		for (int i = 0; i < tempTerrainVector.size(); i++) {
			for (int j = 0; j < tempTerrainVector.size() - 1 - i; j++) {
				if ((((PathPoint) tempTerrainVector.elementAt(j)).index > ((PathPoint) tempTerrainVector
						.elementAt(j + 1)).index)) {

					PathPoint pathPoint = (PathPoint) tempTerrainVector
							.elementAt(j);
					tempTerrainVector.setElementAt(tempTerrainVector
							.elementAt(j + 1), j);
					tempTerrainVector.setElementAt(pathPoint, j + 1);

				}
			}
		}

		// split the sorted points into one vector per track
		for (int i = 0; i < tempTerrainVector.size(); i++) {
			if (terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId] == null)
				terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId] = new Vector(
						0, 0);
			terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId]
					.addElement(new PathPoint((PathPoint) tempTerrainVector
							.elementAt(i)));
		}

		tempTerrainVector = null;
	}

	
	//When a user leaves a level 
	public void unloadGame() {
		notSwitched = true;
		directionArrowGob = null;
		directionArrowAnimSet = null;
		directionArrowAnimPlayer = directionArrowAnimPlayer1 =null;
	    unLoadTapestryResources();
		if(popUpArea!=null)
			for(int i =0;i<popUpArea.length;i++)
				popUpArea[i] = null;
			   
		witchDoorAnimset = null;
		WitchDoorAnimPlayer = null;
		vispAnimset = null;
		boarAnimset = null;
		ravenAnimset = null;
		stones = null;
		secretDoorFrame = null;
		morduAnimset = null;
		ElinorBearAnimPlayer = null;
		levelElementMountainLayer = null;
		levelElementRingLayer = null;
		levelElementStone50Layer = null;
		levelElementStone70Layer = null;
		necklaceAnimPlayer = null;
		kidAnimPlayer = null;
		kidAnimSet = null;
		idleAngusAnimSet=null;
		arrowsAnimSet = null;
		ArrowBlastAnimPlayer = null;
		elinorInScreenFlag=false;
		currentTutorialPopup = 0;
		if(entities!=null)
			for (int i = 0; i < entities.length; i++)
				entities[i] =null;
		if(jungleEntities!=null)
			for (int i = 0; i < jungleEntities.length; i++)
				jungleEntities[i] = null;
		if(kitchenEntities!=null)
			for (int i = 0; i < kitchenEntities.length; i++)
				kitchenEntities[i] = null;
		conversationAnimSet = null;
		pauseImg = null;
		followSwitch = false;
		bowAttackAngle=3;
		unLoadLose();
		conversationOver = false;
		changeArrow = false;
		blockFire = false;
		snapToTrack = true;
		isTutorial = false;
		drawObjective = false;
		ropeArrowUnlocked=false;
		cinemaScopeCounter=0;
		secretDoorCounter=0;
		secretDoorOpen = false;
		tapestry = false;
		interactableObjectAt =-1;
		panAfterTeleport = false;
		autoWalk=false;	
		unLoadLevelPageResources();
		autoWalkCounter = 0;
		autoWalkDistance=0;
		finalGameWin = false;
		wincounter = 0;
		objectsCollected = 0;
		mapPanningWithMotherBear = false;
		mapPanningAtEntity = false;
		mapPanningWithCastelGard = false;
		tabletDetected = false;
		motherBearPan = 0;
		enemiesDead = 0;
		allowPanTillEnd = false;
		releaseKeys = true;
		releaseKeysCounter = 10;
		mapPanningState = 0;
		unlockDoorIds = null;
		secretDoorSwitch = null;
		paintAnimPlayerDoorLast = null;
		meridaTelportingState=0;
		morduDead = false;
		rectArea = null;
		paintAnimPlayerDoorPathFollower = null;
		checkAnimPlayerDoorPathFollower = null;
		animSetPathFollower = null;
		animSetPathFollowerElinorBear =null;
		animSetPathFollowerLordMacGuffin = null;
		animSetPathFollowerLordMachintosh = null;
		animSetPathFollowerLordDingWall = null;
		LevelElement.activateBoar = false;
		kitchenEntities = null;
	    objectsCollected = 0;
		WitchDoor = null;
		kidAnimPlayer = null;
		kidArray = null;
		door = null;
		popUpChk = null;
		pathFollower = null;
		maxTracks = 0;
		maxGaurds = 0;
		terrainVector = null;
		tempTerrainVector = null;
		oldViewWindowGetY = 0;
		oldViewWindowGetX = 0;
		lastAnimationCollisionElement = -1;
		crossedSplit01 = false;
		crossedSplit02 = false;
		isTutorial  = true;
		shakeEffect = false;
		hudIconAnimPlayer = null;
		hudIcon = null;
		currentTutorialPopup = 0;
		hudAnimSet = null;
		VispAnimPlayer = VispAnimPlayer1=null;
		levelElementIndicationAnimSet = null;
		levelElementIndicationAnimPlayer = null;
		entities = null;
	    levelElementFrontLayer = null;
		levelElementCollisionLayer = null;
		levelElementArrowLayer = null;
		levelElementAnimationCollisionLayer = null;
		levelElementLayer01 = null;
		levelElementLayer02 = null;
		levelElementMapLayerBack = null;
		levelElementMapLayer = null;
		levelElementLakeLayer = null;
		previousValidTrack = 0;
	    merida = null;
		tempTerrainVector = null;
		tilesLayer = null;
		elinorAnimSet =null;
		elinorAnimPlayer = null;
		elinorX = 0;
		elinorY = 0;
		showGameSaved = false;
		drawGameSaved = false;
		saveX = 0;
		saveY = 0;
		mapDelay  = false;
		conversationBeforLevelPage = false;
		System.gc();
		
	}

    void scrollToPlayer() {
        //Used For Scrolling Camera
        if (subPage == 0 || subPage == 20) {
            if (panMapFreely) {
                if (getNumTwo()) {
                    tilesLayer.viewWindowSetPosition(Math.max(0, Math.min(tilesLayer.viewWindowGetX(), tileWidth * columnCount - 240)), Math.max(0, Math.min(tilesLayer.viewWindowGetY() - panMapFreelySpeed, tileHeight * rowCount - 400)));
                }
                if (getNumFour()) {
                    tilesLayer.viewWindowSetPosition(Math.max(0, Math.min(tilesLayer.viewWindowGetX() - panMapFreelySpeed, tileWidth * columnCount - 240)), Math.max(0, Math.min(tilesLayer.viewWindowGetY(), tileHeight * rowCount - 400)));
                }
                if (getNumSix()) {
                    tilesLayer.viewWindowSetPosition(Math.max(0, Math.min(tilesLayer.viewWindowGetX() + panMapFreelySpeed, tileWidth * columnCount - 240)), Math.max(0, Math.min(tilesLayer.viewWindowGetY(), tileHeight * rowCount - 400)));
                }
                if (getNumEight()) {
                    tilesLayer.viewWindowSetPosition(Math.max(0, Math.min(tilesLayer.viewWindowGetX(), tileWidth * columnCount - 240)), Math.max(0, Math.min(tilesLayer.viewWindowGetY() + panMapFreelySpeed, tileHeight * rowCount - 400)));
                }
                if (getNumOne()) {
                    panMapFreelySpeed--;
                }
                if (getNumThree()) {
                    panMapFreelySpeed++;
                }
                return;
            }
            switch (level) {
                case 0:
                    
                    mapPanningLimitRight = Math.max(1000, tileWidth * 170);
                    mapPanningLimitLeft = 0;
                    mapPanningLimitBottom = Math.max(950, tileHeight * rowCount);
                    mapPanningLimitTop = 0;

                    if (previousValidTrack == 0) {
                        mapPanningLimitLeft = 67 * tileWidth;
                    }
                    if (mapPanningWithCastelGard) {
                        panToGaurd();
                    } else if (gameState == 6 && !mapPanningWithCastelGard) {
                        if (caughtDistanceX > 0) {
                            if (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor <= caughtByCurrentX + caughtDistanceX / 2) {
                                //Left to Right
                                merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10;
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            }
                        } else if (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor >= caughtByCurrentX + caughtDistanceX / 2) {
                            //Right to Left 
                            merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10;
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                        }
                        if (coughtDelay == 70) {
                            gameState = 3;
                        }
                        coughtDelay++;
                        if (coughtDelay > 70) {
                            coughtDelay = 0;
                        }
                    } else if (merida.facingRight && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {

                            if (!stopPanning && merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitRight - 240) {
                                if (!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitRight) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;
                            }
                        }

                        if ((!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitRight) && merida.currentX > meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                                merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                            }
                        }
                    } else if (!merida.facingRight && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX < 240 - meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                                merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                            }
                        }
                    }
                    if (down && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitBottom - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitTop) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitTop) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitTop));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    }
                    break;
                case 1:
                    int tempXCAM = tilesLayer.viewWindowGetX();
                    int tempYCAM = tilesLayer.viewWindowGetY();
                    int startingY = tempYCAM;

                    tempXCAM = tempXCAM + merida.step;
                    if (tempXCAM > tileWidth * columnCount - 240 - 50) {
                        tempXCAM -= merida.step;
                        merida.currentX += merida.step;
                    }
                    PathPoint pp = null;
                    int StartingPointX = ((PathPoint) terrainVector[cameraTrack].elementAt(0)).x, StartingPointY = ((PathPoint) terrainVector[cameraTrack].elementAt(0)).y;
                    int size = terrainVector[cameraTrack].size();

                    for (int i = 0; i < size; i++) {
                        pp = (PathPoint) terrainVector[cameraTrack].elementAt(i);

                        if (tempXCAM < pp.x) {
                            break;
                        }
                        StartingPointX = pp.x;
                        StartingPointY = pp.y;
                    }
                    for (int i = 0; i < CAMERA_TRACK_SWITCH.length; i++) {
                        if (previousValidTrack == CAMERA_TRACK_SWITCH[i][0]) {
                            //Set New Camera Track..Same Territory
                            ((PathPoint) terrainVector[cameraTrack].elementAt(CAMERA_TRACK_SWITCH[i][1])).y = CAMERA_TRACK_SWITCH[i][2];
                        }
                    }
                    if (pp.x - StartingPointX != 0) {
                        tempYCAM = (StartingPointY + ((pp.y - StartingPointY) * ((tempXCAM - StartingPointX)) / (pp.x - StartingPointX)));
                    } else if (merida.currentTrack != -1 && merida.currentY != 35 * 8) {
                        int rem = merida.currentY - 280;//need to shift the whole camera in the Y direction.
                        merida.currentY -= rem;
                        tempYCAM += rem;
                    }
                    // animation indices: 0/4 jump, 1/5 fall, 2/6 land
                    if (tempXCAM < tileHeight * rowCount - 840 && (merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 4)) {
                        if (merida.jumpCounter == -1) {
                            merida.jumpCounter = 0;
                        }
                        jumpOffset += 5;
                        tempYCAM -= jumpOffset;
                    } else if ((merida.meridaAnimPlayer.getAnimIndex() == 1 || merida.meridaAnimPlayer.getAnimIndex() == 5) && jumpOffset > 0) {
                        tempYCAM -= jumpOffset;
                    } else if ((merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 6) && jumpOffset > 0) {
                        jumpOffset -= 6;
                        if (merida.jumpCounter == -1) {
                            merida.jumpCounter = 0;
                        }
                        tempYCAM -= 5;
                    }
                    //To make the cam go Smooth
                    if (tempYCAM > startingY + 6) {
                        tempYCAM = startingY + 6;
                    }
                    if (tempYCAM < startingY - 6) {
                        tempYCAM = startingY - 6;
                    }
                    tempXCAM = Math.max(0, Math.min(tempXCAM, tileWidth * columnCount - 240));
                    tempYCAM = Math.max(0, Math.min(tempYCAM, tileHeight * rowCount - 400 - 20));
                    tilesLayer.viewWindowSetPosition(tempXCAM, tempYCAM);
                    break;

                case 2:
                case 4:
                case 5:
                    if (level == 5 && subPage == 20) {
                        return;
                    }
                    if (level != 5) {
                        tempLimitRight = 2448;
                    }

                    mapPanningLimitRight = level == 5?(tempLimitRight):Math.max(1000, tileWidth * columnCount);//Limits comes from the map size
                    mapPanningLimitLeft = mapStatrX;
                    mapPanningLimitBottom = Math.max(750, tileHeight * rowCount);
                    mapPanningLimitTop = 0;
                    if (level == 4) {
                        mapPanningLimitLeft = 3 * tileWidth + 30;
                        if (false == allowPanTillEnd) {
                            mapPanningLimitRight = 49 * tileWidth;
                        } else {
                            mapPanningLimitRight = 55 * tileWidth;
                        }
                    }
                    if (level == 2) {
                        if (previousValidTrack == 1) {
                            mapPanningLimitRight = 42 * tileWidth;
                        }
                        if (previousValidTrack == 2) {
                            mapPanningLimitLeft = 22 * tileWidth + 10;
                        }

                    }
                    if (mapPanningWithMotherBear) {
                        panToMotherBear();
                    } else if (mapPanningAtEntity) {
                        panToEntity();
                    }
                    if (merida.facingRight && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {

                            if (merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitRight - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX < 200 && (level != 2 || merida.currentX + tilesLayer.viewWindowGetX() < lvl2WinX)) {
                                merida.currentX += merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX > meridaPositionLimitX && tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240) {
                            tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                            merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                        }
                    } else if (!merida.facingRight && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }

                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitBottom - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitTop) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitTop) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitTop));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (!down && !up && merida.currentTrack != 0 && !mapPanningWithMotherBear) {
                    }
                    break;
                case 3:
                case 6:

                    mapPanningLimitRight = Math.max(1000, tileWidth * columnCount);//Limits comes from the map size
                    mapPanningLimitLeft = 0;
                    mapPanningLimitBottom = Math.max(800, tileHeight * rowCount);
                    mapPanningLimitTop = 0;

                    if (level == 3 && subPage != 20 && !conversationflag) {
                        if ((merida.currentTrack == 0) || (previousValidTrack == 0)) {
                            mapPanningLimitRight = 70 * tileWidth;
                        }
                        if (merida.currentTrack != 0 && previousValidTrack != 0) {

                            if (((PathFollower) pathFollower.elementAt(0)).currIndex < 6 && startFromCheckPoint <= 1)
                            {
                                mapPanningLimitRight = 80 * tileWidth;
                            }
                        }
                        if (merida.currentTrack == 14) {
                            mapPanningLimitBottom = 41 * tileHeight;
                        } else if (merida.currentTrack == 15) {
                            mapPanningLimitBottom = 55 * tileHeight;
                        } else if (merida.currentTrack == 16) {
                            mapPanningLimitBottom = 67 * tileHeight;
                        }
                    }
                    tempLimitRight = mapPanningLimitRight;
                    if (mapPanningWithMotherBear) {
                        panToMotherBear();
                    } else if (mapPanningAtEntity) {
                        panToEntity();
                    } else if (mapPanningWithCastelGard) {
                        panToGaurd();
                    } else if (gameState == 6 && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (panningGaurdId != 4) {
                            if (caughtDistanceX > 0) {
                                if (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor <= caughtByCurrentX + caughtDistanceX / 2) {
                                    //Left to Right
                                    merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10;
                                    tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                                }
                            } else if (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor >= caughtByCurrentX + caughtDistanceX / 2) {
                                //Right to Left 
                                merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10;
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            }
                        }
                        sop("coughtDelay: " + coughtDelay);
                        if (coughtDelay == (panningGaurdId == 4 ? 20 : 70)) {
                            sop("jorannnnnnnnnnnnnnnnnnnn");
                            if (level == 3 && panningGaurdId == 4) {
                                gameState = 5;
                            } else {
                                gameState = 3;
                            }
                        }
                        coughtDelay++;
                        if (coughtDelay > (panningGaurdId == 4 ? 20 : 70)) {
                            coughtDelay = 0;
                        }
                    } else if (merida.facingRight && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {

                            if (!stopPanning && merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitRight - 240) {
                                if (!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitRight) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;
                            } else if (level == 3 && ((PathFollower) pathFollower.elementAt(0)).currIndex < 6) { // Merida is at the right edge: show the objective
                                isTutorial = true;
                                showObjective = true;
                                drawObjective = true;
                            }
                        }

                        if ((!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitRight) && merida.currentX > meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                                merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                            }
                        }
                    } else if (!merida.facingRight && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitBottom - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY && /*teleport tracks are not moved*/(merida.currentTrack < TELEPORT_TRACK_START[(level == 3 ? 0 : 1)])) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitTop) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitTop) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitTop));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    }
                    break;
                case 7:
                    meridaPositionLimitX = 240 / 7;

                    mapPanningLimitRight = tempLimitRight;
                    mapPanningLimitLeft = 384;
                    mapPanningLimitBottom = Math.max(1000, tileHeight * rowCount);
                    mapPanningLimitTop = 0;

                    if (endConversationtxt == 204) {
                        if (merida.facingRight) {
                            merida.currentX += merida.step;
                        } else {
                            merida.currentX -= merida.step;
                            if (merida.currentX < -40) {
                                gameState = 1;
                                endConversationtxt = 0;
                            }
                        }
                        return;
                    }
                    if (mapPanningAtEntity) {
                        mapPanningLimitRight = 30 * tileWidth;
                        panToEntity();
                    } else if (mapPanningWithMotherBear) {
                        mapPanningLimitRight = 34 * tileWidth;
                        panToMotherBear();
                    }
                    if (merida.facingRight && !mapPanningAtEntity && !mapPanningWithMotherBear && endConversationtxt != 204) {
                        if (merida.currentState != 0) {

                            if ((merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitRight - 240) || tilesLayer.viewWindowGetX() <= mapPanningLimitLeft) {
                                if ((tilesLayer.viewWindowGetX() >= mapPanningLimitLeft || !(merida.currentState == 29 || merida.currentState == 24))) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX > meridaPositionLimitX && tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240 && tilesLayer.viewWindowGetX() > mapPanningLimitLeft) {
                            tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
                            merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                        }
                    } else if (!merida.facingRight && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        meridaPositionLimitX = 240 / 2;
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > (merida.currentX + tilesLayer.viewWindowGetX() < mapPanningLimitLeft ? (tileWidth * 8) : mapPanningLimitLeft)) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, (merida.currentX + tilesLayer.viewWindowGetX() < mapPanningLimitLeft ? (tileWidth * 8) : mapPanningLimitLeft)), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 35) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }

                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitLeft && endConversationtxt != 204) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitBottom - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitTop) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitTop) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitTop));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitBottom - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (!down && !up && merida.currentTrack != 0 && !mapPanningAtEntity) {
                    }
                    break;
            }
        }

    }

    private void panToGaurd()
		{
			isTutorial = false;
			drawObjective = false;
			showObjective = false;

			switch(mapPanningState)
			{
				// Pans from Merida towards the guard
				case 1:
					if(meridaHorizontalSide == 2)
					{
						if(tilesLayer.viewWindowGetX() > ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)
						{
							if(tilesLayer.viewWindowGetX() > mapPanningLimitLeft)
							{
								// Leave Merida behind
								merida.currentX += (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)) / counterFactor;

								tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)) / counterFactor, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
							}
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(tilesLayer.viewWindowGetX() < ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)
						{
							if(tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240)
							{
								// Leave Merida behind
								merida.currentX += (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)) / counterFactor;

								tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() - (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)) / counterFactor, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
							}
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - (240 - (meridaPositionLimitY - heightfactor)) > tilesLayer.viewWindowGetY())
						{
							if(tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400)
							{
								merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;

								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitBottom - 400));
							}
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY < tilesLayer.viewWindowGetY())
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitTop)
							{
								merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;

								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitTop));
							}
						}
					}

					mapPanCounter++;

					// After three times counterFactor frames, start following the guard.
					if(mapPanCounter > counterFactor * 3)
					{
						mapPanningState = 2;
						mapPanCounter = 0;
					}
					break;

				// Follows the guard along his path
				case 2:
					if(meridaHorizontalSide == 2)
					{
						if(tilesLayer.viewWindowGetX() < (mapPanningLimitRight - 240))
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx;
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(tilesLayer.viewWindowGetX() > mapPanningLimitBottom)
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx;
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - tilesLayer.viewWindowGetY() < 400 - meridaPositionLimitY)
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitTop)
							{
								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy, mapPanningLimitTop));
								merida.currentY += ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy;
							}
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - tilesLayer.viewWindowGetY() < meridaPositionLimitY)
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitTop)
							{
								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy, mapPanningLimitTop));
								merida.currentY -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy;
							}
						}
					}

					// If the guard has reached the end of his / her path.
					if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currIndex == panningGaurdEndPoint)
					{
						// In the castle level the guard catches Merida.
						if(level == 3)
						{
							mapPanningWithCastelGard = false;
							coughtDelay = 0;

							((PathFollower)pathFollower.elementAt(panningGaurdId)).detected = true;
							caught_by_enemy_type = 0;
							// Caught by enemy state
							gameState = 6;
						}
						else
						{
							mapPanningState = 3;

							isTutorial = false;
						}
					}
					break;

				// Pans back to where the panning started
				case 3:
					if(meridaHorizontalSide == 2)
					{
						if(merida.currentX > meridaPositionLimitX)
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(merida.currentX < meridaPositionLimitX)
						{
							tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitLeft), tilesLayer.viewWindowGetY());
							merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(tilesLayer.viewWindowGetY() >= mapPanStartY)
						{
							merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;

							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitTop));
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(tilesLayer.viewWindowGetY() <= mapPanStartY)
						{
							merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;

							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitBottom - 400));
						}
					}

					if((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor == 0 && (merida.currentX - meridaPositionLimitX) / counterFactor == 0)
					{
						mapPanningWithCastelGard = false;
						
						if(panningGaurdId == 3 && level == 0)
						{
							isTutorial = true;
							currentTutorialPopup = 24;
						}
						
						mapPanningState = 0;
						gameState = 0;
					}
					break;
			}
		}

		
	
	
	 
	private void panToMotherBear(){
		isTutorial=false;
		drawObjective=false;
		showObjective=false;
		
		switch (mapPanningState) {
			case 3:
				if(meridaHorizontalSide == 2){
					if((merida.currentX > meridaPositionLimitX)||((level==5)&&(panningGaurdEndPoint==4))){
						merida.currentX -= (mapPanStartX - tilesLayer.viewWindowGetX() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX()  + (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor , mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
					}
				}else if(meridaHorizontalSide == 1){
					if((merida.currentX < meridaPositionLimitX)||((level==5)&&(panningGaurdEndPoint==4)))
					{	merida.currentX -= (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor;
						tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX()  + (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor ), mapPanningLimitLeft), tilesLayer.viewWindowGetY());
					} 
				}
				
				if(meridaVerticalSide == 3) {
					if(tilesLayer.viewWindowGetY() >= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitTop) );
					}
				}else if(meridaVerticalSide == 4){
					if(tilesLayer.viewWindowGetY() <= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor , mapPanningLimitBottom - 400 ));
					}
				}
				
				
				// the pan back is finished once no further step is left on either axis
				if(((((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor )== 0)||(meridaVerticalSide == 0))
						&& ((((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor )== 0)||(((merida.currentX - meridaPositionLimitX) / counterFactor)== 0)||(meridaHorizontalSide == 0))  ){

					
					if((level==3)&&(panEntity_Id==2)){
						isTutorial=true;
						currentTutorialPopup=46;
						showObjective=true;
						drawObjective=true;
					}
					if((level==3)&&((panningGaurdEndPoint==6)||(panningGaurdEndPoint==12) ||(panningGaurdEndPoint==14)))
					{
						if(panningGaurdEndPoint==6)
						{
							for (int i = 0; i < popUpChk.length; i++) {
								if(popUpChk[i][0] == 39 || (popUpChk[i][0]==60)&&startFromCheckPoint==1)
								{
									popUpChk[i][1] = 0;
								}
							}
						}
						
						isTutorial=true;
						currentTutorialPopup=43;
						showObjective=true;
						drawObjective=true;						
					}
					
					if((level==4)  && (panningGaurdEndPoint==3) ){
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;
						conversationflag=true;
						startConversationtxt=189;
						endConversationtxt=190;
						currentConversationtxt=startConversationtxt;
						ropeArrowUnlocked=true;
						loadConversationResources();

						autoWalkDistance=0;
					}
					
					
					
					
					
					mapPanningWithMotherBear=false;
					mapPanningState=0;

					gameState = 0;					

				}
					
					

			break;//pan back to Merida
					
			case 4:
				if(waittingCounter < 1) {
					
					if(meridaHorizontalSide == 2){
						if((tilesLayer.viewWindowGetX() > ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120) && (tilesLayer.viewWindowGetX() > mapPanningLimitLeft)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX ()- ((tilesLayer.viewWindowGetX ()  - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor)) , mapPanningLimitLeft), tilesLayer.viewWindowGetY());
						}
					}else if(meridaHorizontalSide == 1) {						
						if((tilesLayer.viewWindowGetX() < ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120) && (tilesLayer.viewWindowGetX() < mapPanningLimitRight - 240)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX ()- ((tilesLayer.viewWindowGetX ()  - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor) , mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
						} 
					}
					
					if(meridaVerticalSide == 3) {	
						if((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - (400 - (meridaPositionLimitY - heightfactor)) > tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400)) {
							merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY() ) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + ((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitBottom - 400) );
						}
					}else if(meridaVerticalSide == 4) {	
						if((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY < tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() > mapPanningLimitTop)) {
							merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + ((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitTop));
						}
					}
					
					
					mapPanCounter ++;
					if((mapPanCounter > (counterFactor * 3)) && ((level==3)|(level==4)|(level==5)|(level==7))) {	
						
						if(((PathFollower)pathFollower.elementAt(0)).WAIT_FOR_SIGNAL && ((PathFollower)pathFollower.elementAt(0)).currIndex == panningGaurdStartPoint) {
							sop("wait for signal false"); 
							((PathFollower)pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
						}
						
						mapPanningState = 5;
						mapPanCounter = 0;
					}
					
				}
				
				if(waittingCounter > 0) { waittingCounter --; }

			
			break;//move mother bear
			
			case 5:
			
				if(((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx < 10 && ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx > -10){
					tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx , mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
					merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
					if(level==7) {
						merida.currentX=-40;
					}
				}
				
				PathFollower _bear = ((PathFollower)pathFollower.elementAt(panningGaurdId));
				
				if(((((PathFollower.Index)_bear.IndexVector.elementAt(_bear.currIndex)).enemyState == 4) && (((PathFollower.Index)_bear.IndexVector.elementAt(_bear.nextIndex)).enemyState == 4))
					&& (((PathFollower.Index)_bear.IndexVector.elementAt(_bear.nextIndex)).y - tilesLayer.viewWindowGetY() > 300)) {
					((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx = (((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx <= 0) ? 9: ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
					tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx , mapPanningLimitBottom - 400));
					merida.currentY -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
				}
				
				


				if( ((PathFollower)pathFollower.elementAt(panningGaurdId)).currIndex == panningGaurdEndPoint && ((PathFollower)pathFollower.elementAt(panningGaurdId)).enemyCurrentState != 30) { 
					
					if(level==3){
						if((startingPan)&&(panningGaurdEndPoint==5)){
							isTutorial=true;
							currentTutorialPopup=37;
							meridaVerticalSide=3;
							mapPanningWithMotherBear=false;
							mapPanningAtEntity=true;
							
							mapPanningState=6;
						}
						else
						{
						
						if(mapPanCounter>10)
						{
							if(mapPanStartX < tilesLayer.viewWindowGetX()  ){
								meridaHorizontalSide = 1;
							}else if(mapPanStartX > tilesLayer.viewWindowGetX() ){
								meridaHorizontalSide = 2;
							}else{
								meridaHorizontalSide = 0;
							}
							
							if(mapPanStartY > tilesLayer.viewWindowGetY()  ){
								meridaVerticalSide = 4;
							}else if(mapPanStartY < tilesLayer.viewWindowGetY()  ){
								meridaVerticalSide = 3;
							}else{
								meridaVerticalSide = 0;
							}
							mapPanningState = 3;
							isTutorial=false;
							mapPanCounter=0;
						}
						mapPanCounter++;
					}}
					else if(level==7)
					{
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;
						autoWalk=true;
						autoWalkDistance=70;
						autoWalkFacingRightAtEnd=true;
						autoWalkStateAtEnd=0;
						autoWalkAnimIndexAtEnd=0;
						
						merida.currentX=0;
						
						conversationflag=true;
						
						startConversationtxt=202;
						endConversationtxt=202;
						
						currentConversationtxt=startConversationtxt;
						loadConversationResources();
					}
					else if((level==4)  && (panningGaurdEndPoint==4) ){
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;

						autoWalk=true;
						autoWalkDistance=500;
						autoWalkFacingRightAtEnd=false;
						autoWalkStateAtEnd=0;
						autoWalkAnimIndexAtEnd=0;
					}
					
					else
					{
					if(mapPanStartX < tilesLayer.viewWindowGetX()  ){
						meridaHorizontalSide = 1;
					}else if(mapPanStartX > tilesLayer.viewWindowGetX() ){
						meridaHorizontalSide = 2;
					}else{
						meridaHorizontalSide = 0;
					}
					
					if(mapPanStartY > tilesLayer.viewWindowGetY()  ){
						meridaVerticalSide = 4;
					}else if(mapPanStartY < tilesLayer.viewWindowGetY()  ){
						meridaVerticalSide = 3;
					}else{
						meridaVerticalSide = 0;
					}
					if((level==4)||(level==5))
					{
						meridaVerticalSide = 0;
					}
					mapPanningState = 3;
					isTutorial=false;
					}
				} 			
				
			break;//pan back at mother bear
		}
		
		
	}

	
	
	 
	private void panToEntity(){
		sop("mapPanningState" +mapPanningState);
		isTutorial = false;
		drawObjective=false;showObjective=false;
		if(level==5)
		{
			mapPanningLimitRight=tileWidth*95;
		}
		switch (mapPanningState) {
			case 3:
				if(meridaHorizontalSide == 2) {
					if(merida.currentX > meridaPositionLimitX ){
						tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitRight - 240 ), tilesLayer.viewWindowGetY());
						merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
					}
					
				}else if(meridaHorizontalSide == 1) {
					if(merida.currentX < meridaPositionLimitX ){
						tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor ), mapPanningLimitLeft), tilesLayer.viewWindowGetY());
						merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
					}
					
				}
				
				if(meridaVerticalSide == 3) {
					if(tilesLayer.viewWindowGetY() >= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitTop) );
					}
				}else if(meridaVerticalSide == 4){
					if(tilesLayer.viewWindowGetY() <= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitBottom - 400));
					}
				}
				
				if(((((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor)== 0)||(level==5))&& ((merida.currentX - meridaPositionLimitX)/ counterFactor)== 0){
					if(level!=5)
					{
						mapPanningAtEntity=false;
						mapPanningState = 0;
						gameState = 0;
					}
					
					if(level==3)
					{
						isTutorial=true;
						if(panEntity_Id==0){
							currentTutorialPopup=42;
							startingPan=false;
						}
						else if(panEntity_Id==1){
							if(followMerida){
								currentTutorialPopup=45;
							}
							else{
								currentTutorialPopup=44;
							}
						}
						
						showObjective=true;
						drawObjective=true;
					}
					else if(level==6){
						if(panEntity_Id==0){
							currentTutorialPopup=54;
							isTutorial=true;
							showObjective=true;
							drawObjective=true;
						}
						else  if(panEntity_Id==1)
						{
								currentTutorialPopup=55; 
								isTutorial=true;
								showObjective=true;
								drawObjective=true;
							
						}
					}
				};

			break;
			
			/* Pan to an entity */
			case 6:
				if(waittingCounter < 1) {
					
					if(meridaHorizontalSide == 2) {
						if((tilesLayer.viewWindowGetX () > panEntity_X) && (tilesLayer.viewWindowGetX() > mapPanningLimitLeft)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - panEntity_X) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - ((tilesLayer.viewWindowGetX ()  - panEntity_X) / counterFactor) , mapPanningLimitLeft), tilesLayer.viewWindowGetY());
				
						}
					}else if(meridaHorizontalSide == 1) {
						if((tilesLayer.viewWindowGetX () < panEntity_X) && (tilesLayer.viewWindowGetX () < mapPanningLimitRight - 240)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - panEntity_X) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX () - ((tilesLayer.viewWindowGetX ()  - panEntity_X ) / counterFactor) , mapPanningLimitRight - 240), tilesLayer.viewWindowGetY());
						}
					}
					
					if(meridaVerticalSide == 3) {	
						if((panEntity_Y > tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() < mapPanningLimitBottom - 400)) {
							merida.currentY -= (panEntity_Y - tilesLayer.viewWindowGetY() ) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + ((panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitBottom - 400) );
						}
					}else if(meridaVerticalSide == 4) {	
						if((panEntity_Y < tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() > mapPanningLimitTop )) {
							merida.currentY -= (panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + ((panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitTop) );
						}
					}
					
					
					
					
					
					mapPanCounter ++;
					
					if(level==7)
					{
						if(mapPanCounter > counterFactor ) {
							
							if(mapDelay)
							{
								if(mapDelayLimit < 0)
								{
									sop("here");
									mapPanningState = 3;
									
									mapDelayLimit=0;
									mapDelay=false;
								}
								
									mapDelayLimit--;
								
							}
							mapPanCounter=0;						
						}
					}
					else  if(mapPanCounter > (counterFactor * 3) ) {
						
						
						if(mapDelay)
						{
							if(level==3){
								if(panEntity_Id==2)
								{
									secretDoorOpen=true;
								}
							}
						if(mapDelayLimit < 0)
						{
							
							if(level==3)
							{
								if(panEntity_Id==2)
								{
									mapPanningAtEntity=false;
									meridaVerticalSide = 0;
									mapPanningState=4;
									mapPanningWithMotherBear=true;
									panningGaurdId=0;
									panningGaurdStartPoint=14;
									panningGaurdEndPoint=19;
									counterFactor=20;
									panFactor=10;
									mapDelay=false;
									mapDelayLimit=0;
								}
								else
								{
									mapPanningState = 3;
									mapDelayLimit=0;
									mapDelay=false;
								}
							}
							else if(level==6)
							{
								mapPanningState = 3;
								mapDelayLimit=0;
								mapDelay=false;
							}
							else
							{
								mapPanningState = 3;
								mapDelayLimit=0;
								mapDelay=false;
							}
						};
						
						mapDelayLimit--;
						
						}
						else
						{
							if(level==3){
								if((startingPan)&&(panEntity_Id==0)){
										isTutorial=true;
										currentTutorialPopup=38;
										startingPan=false;
										levelElementIndicationAnimPlayer.setAnimIndex(13);
									}
									else if(panEntity_Id==1){
										isTutorial=true;
										currentTutorialPopup=41;
										levelElementIndicationAnimPlayer.setAnimIndex(13);
									}
								}
						}
						mapPanCounter=0;
					}
				}
				
				
				if(waittingCounter > 0) { waittingCounter --; }
			break;//pan entity
		}
	}

    // Keeps Merida on the terrain track under her, or lets her fall when she walks off one.
    void snapToTrack() {
        if (!conversationflag) {
            if (!snapToTrack) {
                return;
            }
            switch (level) {
                case 0:
                    {
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 6
                                    && merida.meridaAnimPlayer.getAnimIndex() != 5
                                    && merida.meridaAnimPlayer.getAnimIndex() != 11
                                    && merida.meridaAnimPlayer.getAnimIndex() != 10) {
                                // Land on the first track segment within 16 pixels of Merida's feet.
                                for (int track = 0; track < terrainVector.length; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (merida.currentX + tilesLayer.viewWindowGetX() >= point.x
                                                && merida.currentX + tilesLayer.viewWindowGetX() <= next.x) {
                                            int offsetY = point.y + (next.y - point.y)
                                                    * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                    / (next.x - point.x) - tilesLayer.viewWindowGetY()
                                                    - merida.currentY;
                                            if (offsetY < 16 && offsetY >= -16) {
                                                merida.currentTrack = (byte) track;
                                                if (merida.currentState == 11) {
                                                    merida.meridaAnimPlayer.setAnimIndex(14);
                                                } else {
                                                    merida.meridaAnimPlayer.setAnimIndex(9);
                                                }
                                                merida.currentY += offsetY;
                                                if (merida.currentTrack > 3) {
                                                    up = true;
                                                    down = false;
                                                } else {
                                                    up = false;
                                                    down = false;
                                                    meridaPositionLimitY = 133;
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        PathPoint point = null;
                        int prevX = 0;
                        int prevY = 0;
                        // Merida has left the ends of her track: look for another one or start falling.
                        if (merida.currentX > ((PathPoint) terrainVector[merida.currentTrack]
                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).x
                                - tilesLayer.viewWindowGetX() || merida.currentX
                                < ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                - tilesLayer.viewWindowGetX()) {
                            point = null;
                            prevX = 0;
                            prevY = 0;
                            int found = 0;
                            for (int track = 0; track < terrainVector.length; track++) {
                                for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                    point = (PathPoint) terrainVector[track].elementAt(index);
                                    PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                    if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                            && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                        int offsetY = point.y + (next.y - point.y)
                                                * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                / (next.x - point.x) - tilesLayer.viewWindowGetY() - merida.currentY;
                                        if (offsetY < 16 && offsetY >= -16) {
                                            found = 1;
                                            merida.currentTrack = (byte) track;
                                        }
                                    }
                                }
                            }
                            if (found == 0) {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 8) {
                                    merida.meridaAnimPlayer.setAnimIndex(8);
                                    merida.currentState = merida.facingRight ? (byte) 12 : (byte) 10;
                                    if (merida.jumpCounter == -1) {
                                        merida.jumpCounter = 0;
                                    }
                                    if (merida.jumpCounter == BraveConstants.MERIDA_JUMP_STEP_Y.length) {
                                        merida.jumpCounter = (byte) (BraveConstants.MERIDA_JUMP_STEP_Y.length - 1);
                                    }
                                    merida.currentY += BraveConstants.MERIDA_JUMP_STEP_Y[merida.jumpCounter];
                                    merida.currentTrack = -1;
                                }
                                return;
                            }
                        }
                        for (int index = 0; index < terrainVector[merida.currentTrack].size(); index++) {
                            point = (PathPoint) terrainVector[merida.currentTrack].elementAt(index);
                            if (point.trackId == merida.currentTrack) {
                                if (merida.currentX + tilesLayer.viewWindowGetX() < point.x) {
                                    break;
                                }
                                prevX = point.x;
                                prevY = point.y;
                                currentPathPoint = (byte) index;
                            }
                        }
                        if (point.x - prevX != 0) {
                            distanceY = (short) merida.currentY;
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                            distanceY -= merida.currentY;
                            if (distanceY < 0 && merida.currentState != 0 && merida.currentTrack > 3) {
                                down = true;
                                up = false;
                                if (((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).y
                                        > ((PathPoint) terrainVector[merida.currentTrack]
                                        .elementAt(terrainVector[merida.currentTrack].size() - 1)).y) {
                                    if (merida.currentY >= ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).y
                                            - tilesLayer.viewWindowGetY() - 133) {
                                        stopUpDownPanning = true;
                                    } else {
                                        stopUpDownPanning = false;
                                    }
                                    if (currentPathPoint == terrainVector[merida.currentTrack].size() - 2
                                            && ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(terrainVector[merida.currentTrack].size() - 1)).y
                                            - ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(terrainVector[merida.currentTrack].size() - 2)).y < 50) {
                                        up = true;
                                        down = false;
                                        meridaPositionLimitY = (short) (133 - heightfactor);
                                    }
                                } else if (((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).y
                                        < ((PathPoint) terrainVector[merida.currentTrack]
                                        .elementAt(terrainVector[merida.currentTrack].size() - 1)).y) {
                                    if (merida.currentY >= ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(terrainVector[merida.currentTrack].size() - 1)).y
                                            - tilesLayer.viewWindowGetY() - 133) {
                                        stopUpDownPanning = true;
                                    } else {
                                        stopUpDownPanning = false;
                                    }
                                    if (currentPathPoint == 0 && ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(0)).y
                                            - ((PathPoint) terrainVector[merida.currentTrack].elementAt(1)).y < 30) {
                                        up = true;
                                        down = false;
                                        meridaPositionLimitY = (short) (133 - heightfactor);
                                    }
                                }
                                if (!stopUpDownPanning) {
                                    meridaPositionLimitY = 133;
                                }
                            } else if (distanceY > 0 && merida.currentState != 0 && merida.currentTrack > 3) {
                                up = true;
                                down = false;
                                meridaPositionLimitY = 133;
                            }
                            if (merida.currentTrack < 3 && previousValidTrack != merida.currentTrack
                                    && !conversationflag && subPage == 0) {
                                up = true;
                                down = false;
                                stopUpDownPanning = false;
                                meridaPositionLimitY = (short) (133 - heightfactor);
                            }
                        }
                        break;
                    }
                case 1:
                    {
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 4
                                    && merida.meridaAnimPlayer.getAnimIndex() != 0) {
                                for (int track = 0; track < terrainVector.length; track++) {
                                    if (track != cameraTrack) {
                                        for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                            PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                            PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                            if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                                    && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                                int offsetY = point.y + (next.y - point.y)
                                                        * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                        / (next.x - point.x) - tilesLayer.viewWindowGetY()
                                                        - merida.currentY;
                                                if (offsetY < 16 && offsetY >= -16) {
                                                    merida.currentTrack = (byte) track;
                                                    if (merida.currentWeapon == 0) {
                                                        if (merida.meridaAnimPlayer.getAnimIndex() != 27
                                                                && merida.meridaAnimPlayer.getAnimIndex() != 24) {
                                                            merida.meridaAnimPlayer.setAnimIndex(3);
                                                        }
                                                    } else if (merida.meridaAnimPlayer.getAnimIndex() != 26
                                                            && merida.meridaAnimPlayer.getAnimIndex() != 25) {
                                                        merida.meridaAnimPlayer.setAnimIndex(7);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        PathPoint point = null;
                        int prevX = 0;
                        int prevY = 0;
                        if (merida.currentX > ((PathPoint) terrainVector[merida.currentTrack]
                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).x
                                - tilesLayer.viewWindowGetX() || merida.currentX
                                < ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                - tilesLayer.viewWindowGetX()) {
                            point = null;
                            prevX = 0;
                            prevY = 0;
                            int found = 0;
                            for (int track = 0; track < terrainVector.length; track++) {
                                for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                    point = (PathPoint) terrainVector[track].elementAt(index);
                                    PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                    if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                            && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                        int offsetY = point.y + (next.y - point.y)
                                                * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                / (next.x - point.x) - tilesLayer.viewWindowGetY() - merida.currentY;
                                        if (offsetY < 16 && offsetY >= -16) {
                                            found = 1;
                                            merida.currentTrack = (byte) track;
                                        }
                                    }
                                }
                            }
                            if (found == 0) {
                                merida.currentTrack = -1;
                                if (merida.meridaAnimPlayer.getAnimIndex() != 6
                                        && merida.meridaAnimPlayer.getAnimIndex() != 2) {
                                    if (merida.currentWeapon == 0) {
                                        merida.meridaAnimPlayer.setAnimIndex(2);
                                    } else {
                                        merida.meridaAnimPlayer.setAnimIndex(6);
                                    }
                                    if (merida.jumpCounter == -1) {
                                        merida.jumpCounter = 0;
                                    }
                                    if (merida.jumpCounter == BraveConstants.ANGUS_JUMP_STEP_Y.length) {
                                        merida.jumpCounter = (byte) (BraveConstants.ANGUS_JUMP_STEP_Y.length - 1);
                                    }
                                    merida.currentY += BraveConstants.ANGUS_JUMP_STEP_Y[merida.jumpCounter];
                                    merida.currentTrack = -1;
                                }
                                return;
                            }
                        }
                        for (int index = 0; index < terrainVector[merida.currentTrack].size(); index++) {
                            point = (PathPoint) terrainVector[merida.currentTrack].elementAt(index);
                            if (point.trackId == merida.currentTrack) {
                                if (merida.currentX + tilesLayer.viewWindowGetX() < point.x) {
                                    break;
                                }
                                prevX = point.x;
                                prevY = point.y;
                            }
                        }
                        if (point.x - prevX != 0) {
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                        }
                        break;
                    }
                case 2:
                case 4:
                case 5:
                    {
                        if (level == 4 && enemiesDead == 4 && !mapPanningWithMotherBear && motherBearPan == 0) {
                            mapPanStartX = (short) tilesLayer.viewWindowGetX();
                            mapPanStartY = (short) tilesLayer.viewWindowGetY();
                            meridaHorizontalSide = 2;
                            meridaVerticalSide = 0;
                            mapPanningState = 4;
                            mapPanningWithMotherBear = true;
                            panningGaurdId = 0;
                            panningGaurdStartPoint = 2;
                            panningGaurdEndPoint = 3;
                            counterFactor = 20;
                            panFactor = 10;
                            waittingCounter = 10;
                            merida.currentState = 0;
                            motherBearPan = 1;
                            autoWalkDistance = 0;
                        }
                        if (level == 5 && enemiesDead == 2) {
                            if (!mapPanningWithMotherBear && motherBearPan == 0) {
                                mapPanStartX = (short) tilesLayer.viewWindowGetX();
                                mapPanStartY = (short) tilesLayer.viewWindowGetY();
                                meridaHorizontalSide = 2;
                                meridaVerticalSide = 0;
                                mapPanningState = 4;
                                mapPanningWithMotherBear = true;
                                panningGaurdId = 0;
                                panningGaurdStartPoint = 2;
                                panningGaurdEndPoint = 3;
                                counterFactor = 20;
                                panFactor = 10;
                                waittingCounter = 10;
                                merida.currentState = 0;
                                motherBearPan = 1;
                                autoWalkDistance = 0;
                            }
                        } else if (level == 5 && enemiesDead == 3 && !mapPanningWithMotherBear && motherBearPan == 1) {
                            mapPanStartX = (short) tilesLayer.viewWindowGetX();
                            mapPanStartY = (short) tilesLayer.viewWindowGetY();
                            meridaHorizontalSide = 2;
                            meridaVerticalSide = 0;
                            mapPanningState = 4;
                            mapPanningWithMotherBear = true;
                            panningGaurdId = 0;
                            panningGaurdStartPoint = 3;
                            panningGaurdEndPoint = 4;
                            counterFactor = 20;
                            panFactor = 10;
                            waittingCounter = 10;
                            merida.currentState = 0;
                            motherBearPan = 2;
                            autoWalkDistance = 0;
                        }
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 31
                                    && merida.meridaAnimPlayer.getAnimIndex() != 30
                                    && merida.meridaAnimPlayer.getAnimIndex() != 36
                                    && merida.meridaAnimPlayer.getAnimIndex() != 35) {
                                for (int track = 0; track < (level == 2 ? 12 : terrainVector.length); track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (merida.currentX + tilesLayer.viewWindowGetX() >= point.x
                                                && merida.currentX + tilesLayer.viewWindowGetX() <= next.x) {
                                            int offsetY = point.y + (next.y - point.y)
                                                    * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                    / (next.x - point.x) - tilesLayer.viewWindowGetY()
                                                    - merida.currentY;
                                            if (offsetY < 16 && offsetY >= -16) {
                                                merida.currentTrack = (byte) track;
                                                if (merida.currentState == 11) {
                                                    merida.meridaAnimPlayer.setAnimIndex(39);
                                                } else {
                                                    merida.meridaAnimPlayer.setAnimIndex(34);
                                                }
                                                merida.currentY += offsetY;
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        PathPoint point = null;
                        int prevX = 0;
                        int prevY = 0;
                        if (merida.currentX > ((PathPoint) terrainVector[merida.currentTrack]
                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).x
                                - tilesLayer.viewWindowGetX() || merida.currentX
                                < ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                - tilesLayer.viewWindowGetX()) {
                            point = null;
                            prevX = 0;
                            prevY = 0;
                            int found = 0;
                            for (int track = 0; track < (level == 2 ? 12 : terrainVector.length); track++) {
                                for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                    point = (PathPoint) terrainVector[track].elementAt(index);
                                    PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                    if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                            && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                        int offsetY = point.y + (next.y - point.y)
                                                * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                / (next.x - point.x) - tilesLayer.viewWindowGetY() - merida.currentY;
                                        if (offsetY < 16 && offsetY >= -16) {
                                            found = 1;
                                            merida.currentTrack = (byte) track;
                                        }
                                    }
                                }
                            }
                            if (found == 0) {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 33) {
                                    merida.meridaAnimPlayer.setAnimIndex(33);
                                    merida.currentState = merida.facingRight ? (byte) 12 : (byte) 10;
                                    if (merida.jumpCounter == -1) {
                                        merida.jumpCounter = 0;
                                    }
                                    if (merida.jumpCounter == BraveConstants.MERIDA_JUMP_STEP_Y.length) {
                                        merida.jumpCounter = (byte) (BraveConstants.MERIDA_JUMP_STEP_Y.length - 1);
                                    }
                                    merida.currentY += BraveConstants.MERIDA_JUMP_STEP_Y[merida.jumpCounter];
                                    merida.currentTrack = -1;
                                }
                                return;
                            }
                        }
                        for (int index = 0; index < terrainVector[merida.currentTrack].size(); index++) {
                            point = (PathPoint) terrainVector[merida.currentTrack].elementAt(index);
                            if (point.trackId == merida.currentTrack) {
                                if (merida.currentX + tilesLayer.viewWindowGetX() < point.x) {
                                    break;
                                }
                                prevX = point.x;
                                prevY = point.y;
                                currentPathPoint = (byte) index;
                            }
                        }
                        if (point.x - prevX != 0) {
                            distanceY = (short) merida.currentY;
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                            distanceY -= merida.currentY;
                            if (distanceY < 0 && merida.currentState != 0 && previousValidTrack > 5) {
                                sop("down: " + down + " up: " + up);
                                down = true;
                                up = false;
                            } else if (distanceY > 1 && merida.currentState != 0 && previousValidTrack > 5) {
                                up = true;
                                down = false;
                                meridaPositionLimitY = 133;
                            } else if (distanceY == 0 && merida.currentState != 0 && previousValidTrack > 5) {
                                up = true;
                                down = false;
                                meridaPositionLimitY = 133;
                            }
                            if (merida.currentTrack < 5 && previousValidTrack != merida.currentTrack
                                    && !conversationflag && subPage == 0) {
                                up = true;
                                down = false;
                                stopUpDownPanning = false;
                                meridaPositionLimitY = (short) (133 - heightfactor);
                            }
                        }
                        break;
                    }
                case 3:
                case 6:
                    {
                        if (level == 6 && !panAfterTeleport && merida.currentTrack == 0 && merida.currentState == 0) {
                            mapPanStartX = (short) tilesLayer.viewWindowGetX();
                            mapPanStartY = (short) tilesLayer.viewWindowGetY();
                            counterFactor = 10;
                            panFactor = 10;
                            panEntity_Id = 0;
                            panEntity_X = (short) (BraveConstants.PAN_TO[level][panEntity_Id][0] * tileWidth);
                            panEntity_Y = (short) (BraveConstants.PAN_TO[level][panEntity_Id][1] * tileHeight);
                            meridaHorizontalSide = 1;
                            meridaVerticalSide = 0;
                            mapDelayLimit = 1;
                            mapDelay = true;
                            mapPanningAtEntity = true;
                            mapPanningState = 6;
                            waittingCounter = 10;
                            panAfterTeleport = true;
                        }
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 31
                                    && merida.meridaAnimPlayer.getAnimIndex() != 30
                                    && merida.meridaAnimPlayer.getAnimIndex() != 36
                                    && merida.meridaAnimPlayer.getAnimIndex() != 35) {
                                // Only tracks before the teleport tracks can be landed on.
                                for (int track = 0; track < BraveConstants.TELEPORT_TRACK_START[level == 3 ? 0 : 1]; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (merida.currentX + tilesLayer.viewWindowGetX() >= point.x
                                                && merida.currentX + tilesLayer.viewWindowGetX() <= next.x) {
                                            int offsetY = point.y + (next.y - point.y)
                                                    * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                    / (next.x - point.x) - tilesLayer.viewWindowGetY()
                                                    - merida.currentY;
                                            if (offsetY < 16 && offsetY >= -16) {
                                                merida.currentTrack = (byte) track;
                                                if (merida.currentState == 11) {
                                                    merida.meridaAnimPlayer.setAnimIndex(39);
                                                } else {
                                                    merida.meridaAnimPlayer.setAnimIndex(34);
                                                }
                                                merida.currentY += offsetY;
                                                if (merida.currentTrack > 7) {
                                                    up = true;
                                                    down = false;
                                                } else {
                                                    up = false;
                                                    down = false;
                                                    meridaPositionLimitY = 133;
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        PathPoint point = null;
                        int prevX = 0;
                        int prevY = 0;
                        if (merida.currentX > ((PathPoint) terrainVector[merida.currentTrack]
                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).x
                                - tilesLayer.viewWindowGetX() || merida.currentX
                                < ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                - tilesLayer.viewWindowGetX()) {
                            point = null;
                            prevX = 0;
                            prevY = 0;
                            int found = 0;
                            for (int track = 0; track < terrainVector.length; track++) {
                                for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                    point = (PathPoint) terrainVector[track].elementAt(index);
                                    PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                    if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                            && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                        int offsetY = point.y + (next.y - point.y)
                                                * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                / (next.x - point.x) - tilesLayer.viewWindowGetY() - merida.currentY;
                                        if (offsetY < 16 && offsetY >= -16) {
                                            found = 1;
                                            merida.currentTrack = (byte) track;
                                        }
                                    }
                                }
                            }
                            if (found == 0) {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 33) {
                                    merida.meridaAnimPlayer.setAnimIndex(33);
                                    merida.currentState = merida.facingRight ? (byte) 12 : (byte) 10;
                                    if (merida.jumpCounter == -1) {
                                        merida.jumpCounter = 0;
                                    }
                                    if (merida.jumpCounter == BraveConstants.MERIDA_JUMP_STEP_Y.length) {
                                        merida.jumpCounter = (byte) (BraveConstants.MERIDA_JUMP_STEP_Y.length - 1);
                                    }
                                    merida.currentY += BraveConstants.MERIDA_JUMP_STEP_Y[merida.jumpCounter];
                                    merida.currentTrack = -1;
                                }
                                return;
                            }
                        }
                        for (int index = 0; index < terrainVector[merida.currentTrack].size(); index++) {
                            point = (PathPoint) terrainVector[merida.currentTrack].elementAt(index);
                            if (point.trackId == merida.currentTrack) {
                                if (merida.currentX + tilesLayer.viewWindowGetX() < point.x) {
                                    break;
                                }
                                prevX = point.x;
                                prevY = point.y;
                                currentPathPoint = (byte) index;
                            }
                        }
                        if (point.x - prevX != 0) {
                            distanceY = (short) merida.currentY;
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                            distanceY -= merida.currentY;
                            if (distanceY < 0 && merida.currentState != 0 && merida.currentTrack > (level == 3 ? 7 : 2)) {
                                if (merida.currentTrack != BraveConstants.TELEPORT_TRACK_START[level == 3 ? 0 : 1]) {
                                    down = true;
                                    up = false;
                                } else if (meridaTelportingState == 3) {
                                    down = true;
                                    up = false;
                                }
                                if (merida.currentTrack < BraveConstants.TELEPORT_TRACK_START[level == 3 ? 0 : 1]) {
                                    if (((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).y
                                            > ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(terrainVector[merida.currentTrack].size() - 1)).y) {
                                        if (merida.currentY >= ((PathPoint) terrainVector[merida.currentTrack]
                                                .elementAt(0)).y - tilesLayer.viewWindowGetY() - 133) {
                                            stopUpDownPanning = true;
                                        } else {
                                            stopUpDownPanning = false;
                                        }
                                        if (currentPathPoint == terrainVector[merida.currentTrack].size() - 2
                                                && ((PathPoint) terrainVector[merida.currentTrack]
                                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).y
                                                - ((PathPoint) terrainVector[merida.currentTrack]
                                                .elementAt(terrainVector[merida.currentTrack].size() - 2)).y < 50) {
                                            up = true;
                                            down = false;
                                            meridaPositionLimitY = (short) (133 - heightfactor);
                                        }
                                    } else if (((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).y
                                            < ((PathPoint) terrainVector[merida.currentTrack]
                                            .elementAt(terrainVector[merida.currentTrack].size() - 1)).y) {
                                        if (merida.currentY >= ((PathPoint) terrainVector[merida.currentTrack]
                                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).y
                                                - tilesLayer.viewWindowGetY() - 133) {
                                            stopUpDownPanning = true;
                                        } else {
                                            stopUpDownPanning = false;
                                        }
                                        if (currentPathPoint == 0 && ((PathPoint) terrainVector[merida.currentTrack]
                                                .elementAt(0)).y
                                                - ((PathPoint) terrainVector[merida.currentTrack].elementAt(1)).y < 30) {
                                            up = true;
                                            down = false;
                                            meridaPositionLimitY = (short) (133 - heightfactor);
                                        }
                                    }
                                }
                                if (!stopUpDownPanning) {
                                    meridaPositionLimitY = 133;
                                }
                            } else if (distanceY > 0 && merida.currentState != 0
                                    && merida.currentTrack > (level == 3 ? 7 : 2)) {
                                up = true;
                                down = false;
                                meridaPositionLimitY = 133;
                            }
                            if (merida.currentTrack <= (level == 3 ? 7 : 2) && !conversationflag && subPage == 0) {
                                up = true;
                                down = false;
                                stopUpDownPanning = false;
                                meridaPositionLimitY = (short) (133 - heightfactor);
                            }
                        }
                        break;
                    }
                case 7:
                    {
                        if (finalGameWin && wincounter == 0) {
                            ((PathFollower) pathFollower.elementAt(0)).STATE_ACTIVE = true;
                            mapPanningAtEntity = false;
                            meridaHorizontalSide = 1;
                            meridaVerticalSide = 0;
                            mapPanningState = 4;
                            mapPanningWithMotherBear = true;
                            panningGaurdId = 0;
                            panningGaurdStartPoint = 0;
                            panningGaurdEndPoint = 1;
                            counterFactor = 20;
                            panFactor = 10;
                            finalGameWin = false;
                            wincounter++;
                        }
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 31
                                    && merida.meridaAnimPlayer.getAnimIndex() != 30
                                    && merida.meridaAnimPlayer.getAnimIndex() != 36
                                    && merida.meridaAnimPlayer.getAnimIndex() != 35) {
                                for (int track = 0; track < terrainVector.length; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (merida.currentX + tilesLayer.viewWindowGetX() >= point.x
                                                && merida.currentX + tilesLayer.viewWindowGetX() <= next.x) {
                                            int offsetY = point.y + (next.y - point.y)
                                                    * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                    / (next.x - point.x) - tilesLayer.viewWindowGetY()
                                                    - merida.currentY;
                                            if (offsetY < 16 && offsetY >= -16) {
                                                merida.currentTrack = (byte) track;
                                                if (merida.currentState == 11) {
                                                    merida.meridaAnimPlayer.setAnimIndex(39);
                                                } else {
                                                    merida.meridaAnimPlayer.setAnimIndex(34);
                                                }
                                                merida.currentY += offsetY;
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        PathPoint point = null;
                        int prevX = 0;
                        int prevY = 0;
                        if (merida.currentX > ((PathPoint) terrainVector[merida.currentTrack]
                                .elementAt(terrainVector[merida.currentTrack].size() - 1)).x
                                - tilesLayer.viewWindowGetX() || merida.currentX
                                < ((PathPoint) terrainVector[merida.currentTrack].elementAt(0)).x
                                - tilesLayer.viewWindowGetX()) {
                            point = null;
                            prevX = 0;
                            prevY = 0;
                            int found = 0;
                            for (int track = 0; track < terrainVector.length; track++) {
                                for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                    point = (PathPoint) terrainVector[track].elementAt(index);
                                    PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                    if (merida.currentX + tilesLayer.viewWindowGetX() > point.x
                                            && merida.currentX + tilesLayer.viewWindowGetX() < next.x) {
                                        int offsetY = point.y + (next.y - point.y)
                                                * (merida.currentX + tilesLayer.viewWindowGetX() - point.x)
                                                / (next.x - point.x) - tilesLayer.viewWindowGetY() - merida.currentY;
                                        if (offsetY < 16 && offsetY >= -16) {
                                            found = 1;
                                            merida.currentTrack = (byte) track;
                                        }
                                    }
                                }
                            }
                            if (found == 0) {
                                if (merida.meridaAnimPlayer.getAnimIndex() != 33) {
                                    merida.meridaAnimPlayer.setAnimIndex(33);
                                    merida.currentState = merida.facingRight ? (byte) 12 : (byte) 10;
                                    if (merida.jumpCounter == -1) {
                                        merida.jumpCounter = 0;
                                    }
                                    if (merida.jumpCounter == BraveConstants.MERIDA_JUMP_STEP_Y.length) {
                                        merida.jumpCounter = (byte) (BraveConstants.MERIDA_JUMP_STEP_Y.length - 1);
                                    }
                                    merida.currentY += BraveConstants.MERIDA_JUMP_STEP_Y[merida.jumpCounter];
                                    merida.currentTrack = -1;
                                }
                                return;
                            }
                        }
                        for (int index = 0; index < terrainVector[merida.currentTrack].size(); index++) {
                            point = (PathPoint) terrainVector[merida.currentTrack].elementAt(index);
                            if (point.trackId == merida.currentTrack) {
                                if (merida.currentX + tilesLayer.viewWindowGetX() < point.x) {
                                    break;
                                }
                                prevX = point.x;
                                prevY = point.y;
                                currentPathPoint = (byte) index;
                            }
                        }
                        if (point.x - prevX != 0) {
                            distanceY = (short) merida.currentY;
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                            distanceY -= merida.currentY;
                            if (distanceY < 0 && merida.currentState != 0 && merida.currentTrack > 5) {
                                down = true;
                                up = false;
                            } else if (distanceY > 1 && merida.currentState != 0 && merida.currentTrack > 5) {
                                up = true;
                                down = false;
                                meridaPositionLimitY = 133;
                            }
                            if (merida.currentTrack < 5 && previousValidTrack != merida.currentTrack
                                    && !conversationflag && subPage == 0) {
                                up = true;
                                down = false;
                                stopUpDownPanning = false;
                                meridaPositionLimitY = (short) (133 - heightfactor);
                            }
                        }
                        if (endConversationtxt == 204) {
                            meridaPositionLimitX = -40;
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

	// Splits text at every occurrence of the separator; a trailing separator adds no empty part.
	public static String[] split(String text, String separator) {
		Vector pieces = new Vector();
		do {
			int index = text.indexOf(separator);
			if (text.length() > 0 && index == -1) {
				if (pieces.isEmpty()) {
					String[] parts = new String[1];
					parts[0] = text;
					return parts;
				}
				pieces.addElement(text);
				text = "";
			} else {
				String piece = text.substring(0, index + 1);
				pieces.addElement(piece.substring(0, piece.length() - 1));
				text = text.substring(index + 1);
			}
		} while (text.length() > 0);
		String[] parts = new String[pieces.size()];
		for (int i = 0; i < pieces.size(); i++) {
			parts[i] = (String) pieces.elementAt(i);
		}
		return parts;
	}

	public void loadTapestryResources() {
		tapestryCounter = 0;

		if (level == 0) {
			tapestryTextAtTop = 207;
			tapestryTextAtBottom = 208;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(0);
		} else if (level == 3) {
			tapestryTextAtTop = 212;
			tapestryTextAtBottom = 213;
			tapestryAnimSet = Resources.getAnimSet(1032);
			tapestryAnimSet.setGobs(Resources.getGobs(1041));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(0);

		} else if (level == 6) {
			tapestryTextAtTop = 209;
			tapestryTextAtBottom = 210;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(1);
			autoWalkDistance = 0;

		} else if (level == 7) {
			tapestryTextAtTop = 214;
			tapestryTextAtBottom = 215;
			tapestryAnimSet = Resources.getAnimSet(1032);
			tapestryAnimSet.setGobs(Resources.getGobs(1041));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(1);
			tapestryAnimOver = true;
		}

		else if (level == 5) {
			tapestryTextAtTop = 216;
			tapestryTextAtBottom = 217;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(2);
			autoWalkDistance = 0;
            tapestryCounter=cinemaScopeCounter;
						
		}
	}

	public void unLoadTapestryResources() {
		tapestryAnimSet = null;
		tapestryAnimPlayer = null;
	}

	public void loadLose()
	{
		isTutorial = false;
		flashOut = false;
		gameOverCloseCounter = 0;
		if (level == 0 || level == 3 || level == 6) {
			if (kingImg == null ) {
				kingImg = Resources.getImage(1048);
			}

		}

	 
		if (gameOverImg == null) {
			
			if(subPage == 22)
			{
				if (level == 7) {
					gameOverImg = Resources.getImage(1056);
					congratulationImg = Resources.getImage(1043);
				}
				else
				{
					gameOverImg = Resources.getImage(1049);
				}
			} 
			else
			{
				gameOverImg = Resources.getImage(1046);
			}
		}

  	 if(subPage == 22 )  
		{
			if (level == 7)
			{
				rmsLevel = 0;
				rmsStartFromCheckPoint = 0;
				rmsContinue = false;
			}
			else
			{
				// unlock the next chapter and continue from the next level
				if(unlockedLevel < ( (level >= 5 ? level-2 : (level >= 2 ? (level-1) : level) )+ 1 ))
				{
					if(unlockedLevel < 5)
					unlockedLevel = (byte) (( (level >= 5 ? level-2 : (level >= 2 ? (level-1) : level) )+ 1 ) );
				
				}	
					
				rmsLevel = (byte) (level+1);  
				rmsStartFromCheckPoint = 0;  
				rmsContinue = true;
			}
		} 
		else  
		{
			rmsLevel = level;
			rmsStartFromCheckPoint =  startFromCheckPoint; 
			rmsContinue =true;
		} 
		saveData(1);
	}

	public void unLoadLose() {
		gameOverCloseCounter = 0;
		fontMenuSelectededText = null;
		kingImg = null;
		gameOverImg = null;
		congratulationImg = null;

	}

	public void drawLose(Graphics g) {
		if (flashOut) {
			if(gameState == 3)
			{
				g.translate(0, -60);
				switch (caught_by_enemy_type)
				{
				case 0:
					animSetPathFollower.paintFrame(g, 9, 40, 305, 0);
					animSetPathFollower.paintFrame(g, 34, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 2:
					animSetPathFollowerLordMachintosh.paintFrame(g, 12, 40, 305, 2);
					animSetPathFollowerLordMachintosh.paintFrame(g, 23, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 3:
					animSetPathFollowerLordMacGuffin.paintFrame(g, 15, 40, 305, 2);
					animSetPathFollowerLordMacGuffin.paintFrame(g, 27, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 4:
					animSetPathFollowerLordDingWall.paintFrame(g, 0, 40, 305, 2);
					animSetPathFollowerLordDingWall.paintFrame(g, 11, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
				}
				
				merida.meridaAnimSet.getFrame(0).paint(g, 80, 305, 0);  

				g.drawImage(kingImg, 170, 305 - kingImg.getHeight(), Graphics.TOP | Graphics.HCENTER);

				g.translate(0, 60);
			}
			g.setColor(0,0,0);
			g.fillRect(0, 0, 240, gameOverCloseCounter);
			g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
			if (gameOverCloseCounter >= 60) {
				g.setColor(128,128,128);
				graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
				graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
				gameOverCloseCounter -= 10;
			} 
			else 
			{
				g.drawImage(gameOverImg, 120, 20, Graphics.TOP | Graphics.HCENTER);
			
			
				if (subPage == 22) {
					if (level == 7) {
						g.drawImage(congratulationImg, 120, 103, Graphics.TOP | Graphics.HCENTER);
						autoText(g, trans.get(218), 220, 10, 143, Graphics.TOP | Graphics.HCENTER, fontNormalText );
					}
					
					fontNormalText.drawText(g, "Ok", 5 ,383  , Graphics.TOP | Graphics.LEFT);
				} 
				else // Retry Yes,No page
				{
					autoText(g, "Retry?", 220, 10, 360,	Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
						
					fontNormalText.drawText(g, "YES", 5 , 383 , Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "NO", 235, 383  , Graphics.TOP | Graphics.RIGHT);
				}
			}
		}

		else 
		{
			if (gameOverCloseCounter <= 200) {
				gameOverCloseCounter += 10;
			} 
				
			else 
			{
				flashOut = true;
				
				if(gameState == 3)
				{
					merida.currentState = 0;
					merida.currentTrack = 2;
					merida.currentX = 110; 
					merida.currentY = 280;
					 
					
					if (level == 0) {
						tilesLayer.viewWindowSetPosition((124) * tileWidth -10, (46) * tileHeight - 82);
						
					
					} else if (level == 3) {
						tilesLayer.viewWindowSetPosition((51) * tileWidth -10, (51) * tileHeight - 82);
					} else if (level == 6) {
						tilesLayer.viewWindowSetPosition((101) * tileWidth -10, (4) * tileHeight-48);  
					}
				}
				
			}

			g.setColor(0,0,0);
			g.fillRect(0, 0, 240, gameOverCloseCounter);
			g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);

			if (gameOverCloseCounter <= 400 - gameOverCloseCounter) 
			{
				g.setColor(128,128,128);
				graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
				graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240,
						400 - gameOverCloseCounter);
			}
		}
	}

	public void drawTapestry(Graphics g) {

		if (autoWalkDistance <= 0) {
			g.setColor(0,0,0);
			g.fillRect(0, 0, 240,
					tapestryCounter < 72 ? tapestryCounter : 72);

			g.fillRect(0, tapestryCounter < 72 ? 400 - tapestryCounter : 328,
					240, tapestryCounter < 72 ? tapestryCounter : 72);			
			
			
			if(level == 3 && tapestryCounter <= 80)
			{
				tapestryAnimSet.getFrame(0).paint(g);
			}
			
			if (tapestryCounter > 72 && tapestryCounter < 80) {
				if(level == 0)
					tapestryAnimSet.getFrame(0);
			} else if (tapestryCounter > 80) {
				
				if(level == 7 )
			
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = false;
	
				tapestryAnimOver = tapestryAnimPlayer.update(msElapsed);
				
					if(level == 3)
					{
						tapestryAnimPlayer.paint(g);
					}		
					
					else
					{		
						tapestryAnimPlayer.paint(g);
						if (level == 0 || level==6){
							merida.paint(g);
							if(level == 0)
								drawKids(g);
						}
						
						g.setColor(0,0,0);
						g.fillRect(0, tapestryCounter < 72 ? 400 - tapestryCounter : 328,
								240, tapestryCounter < 72 ? tapestryCounter : 72);	
						autoText(g, trans.get(tapestryTextAtTop), 220, 10, 10, Graphics.TOP | Graphics.HCENTER, fontNormalText);
						autoText(g, trans.get(tapestryTextAtBottom), 220, 10, 343,Graphics.TOP | Graphics.HCENTER, fontNormalText);
					}
					
				tapestryCounter = 81;
			}

			if (!tapestryAnimOver && tapestryCounter > 80) {
				if(level == 7 )
					
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = false;
				
				if(level == 3)
				{
					
					autoText(g, trans.get(tapestryTextAtTop), 220, 10, 10, Graphics.TOP | Graphics.HCENTER, fontNormalText);
				

					autoText(g, trans.get(tapestryTextAtBottom), 220, 10, 343,Graphics.TOP | Graphics.HCENTER, fontNormalText);
				}
			
				fontNormalText.drawText(g, "OK", 5 , 383   , Graphics.TOP | Graphics.LEFT); 
			}
			tapestryCounter += 4;
		}
		else
		{
			if (level == 3) 
			{
				tapestryAnimSet.getFrame(0).paint(g);    		
			}
	   
			
		}

		
	}

	public void loadLevelPageResources() {
		scrollStartY = 0;

		levelHeadingTxt = 103 + (level >= 5 ?(level-2): (level >= 3 ? (level-1) : level));
		levelDiscriptionTxt = 109 + (level >= 5 ?(level-2): (level >= 3 ? (level-1) : level));

		if (levelIntroAnimSet == null) {
			levelIntroAnimSet = Resources.getAnimSet(1028);
			levelIntroAnimSet.setGobs(Resources.getGobs(1037));

		}

		if (levelIntroAnimPlayer == null) {
			levelIntroAnimPlayer = new AnimPlayer(levelIntroAnimSet);
			levelIntroAnimPlayer.setAnimIndex(0);
		}

	}

	public void unLoadLevelPageResources() {
		levelHeadingTxt = 0;
		levelDiscriptionTxt = 0;
		levelIntroAnimSet = null;
		levelIntroAnimPlayer = null;

		levelHeadingTxt = 0;
		levelDiscriptionTxt = 0;
	}

 
	
	public void drawLevelPage(Graphics g) {
		addRegions((byte) 6, 1, 1, 240, 200);

		addRegions((byte) 1, 1, 200, 240, 140);

		levelAnimOver = levelIntroAnimPlayer.update(msElapsed);

		levelIntroAnimPlayer.paint(g);
		if (!levelAnimOver) {
			levelIntroAnimSet.getFrame(8).paint(g, 0, 0,	0);
			autoText(g, "CHAPTER " + (level == 0 ? "I" : (level == 1 ? "II"	: level == 3 ? "III" : level == 5 ? "IV": level == 6 ? "V" : "VI") ), 240,
							0, levelIntroAnimSet.getFrame(8).offsetY + 15,
							Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
			autoText(g, trans.get(levelHeadingTxt), 240,
					0, levelIntroAnimSet.getFrame(8).offsetY+40,
					Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
			scrollAutoText(g, levelDiscriptionTxt, 120,
					levelIntroAnimSet.getFrame(8).offsetY+60,
					levelIntroAnimSet.getFrame(8).width -30,
					levelIntroAnimSet.getFrame(8).height -95);
			fontNormalText.drawText(g, "OK", 5 , 383   , Graphics.TOP | Graphics.LEFT); 
				
		}
		
	}

	public void resetVairabels() {
		switch (level) {
		
		
		case 0:
			autoWalk = false;
			autoWalkDistance = 0;
			autoWalkStateAtEnd = 0;
			autoWalkAnimIndexAtEnd = 0;
			meridaPositionLimitX = 80;
			
			merida.currentX = 40;

			
			elinorX=165*tileWidth;
			elinorY=((PathPoint)terrainVector[0].elementAt(terrainVector[0].size()-1)).y;
			sop("hy i m in conversation part");
			followElinor=false;
			elinorCurrState=0;
			
			startFromCheckPoint = 0;
				
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down = false;
			up = false;
			break;
			
		
		case 3:
			autoWalk=false;
			autoWalkDistance=0;
			autoWalkStateAtEnd=0;
			autoWalkAnimIndexAtEnd=0;
		    heightfactor = 50;
			meridaPositionLimitX = 60;
			meridaPositionLimitY = 133 ;
			 
			distanceY = 0;
			merida.currentX = 40;
			startFromCheckPoint = 0;
			
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down=false;	
			up=false;	
			break;
			
			
		case 4:
			autoWalk=false;
			autoWalkDistance=0;
			autoWalkStateAtEnd=0;
			autoWalkAnimIndexAtEnd=0;
			
			heightfactor = 50;
			
			meridaPositionLimitX=40;	
			meridaPositionLimitY = 133 ;  
			distanceY=0; 	

			merida.currentX = 40;			
			startFromCheckPoint = 0;
			
			
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition
			(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down=false;	
			up=false;	
			
	
			((PathFollower)pathFollower.elementAt(1)).STATE_ACTIVE = false;
		 	((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = true;
 
			break;

		}
	
	}

	
	 public void loadConversationResources(){

		if((level==4 && startConversationtxt!=189 )|| level==5)
		{
		isPlaying=true;
		}
		else
		{
			isPlaying=false;
		}
		if (levelIntroAnimSet == null) {
			levelIntroAnimSet = Resources.getAnimSet(1028);
			levelIntroAnimSet.setGobs(Resources.getGobs(1037));

			levelIntroAnimPlayer = new AnimPlayer(levelIntroAnimSet);
			levelIntroAnimPlayer.setAnimIndex(1);
		}
		conversationY = 50;


		String text = trans.get(currentConversationtxt);

		conversationdelay = 0;

		if (level == 5) {
			tapestryAnimSet = Resources.getAnimSet(1031);
			tapestryAnimSet.setGobs(Resources.getGobs(1040));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);		
			tapestryAnimPlayer.setAnimIndex(0);

		}
		
		
		if (level == 4 && startConversationtxt!=189) {
			WitchDoorAnimPlayer.setAnimIndex(4);
		}


		// conversation lines are "speaker:text[:Special]"
		tParts = split(text, ":");

		
		
		if (tParts.length > 2) {
			if (tParts[2].equals("Special"))
			levelIntroAnimPlayer.setAnimIndex(1);
		}
		
		if (tParts[0].equals("Merida")) 
		{
			
		
			conversationX=5;
			conversationAlingnment = Graphics.TOP | Graphics.LEFT;
	
		} 
		else if (tParts[0].equals("Elinor")) 
		{
			conversationX=5;

		} 
		else if (tParts[0].equals("Witch")) 
		{
		
			conversationX=5;

		}
		else if (tParts[0].equals("Elinor-bear")) 
		{
			
			conversationX=5;

		}
	}

	 public void unLoadConversationResources() {

	}

	public void handleConversation() {
		if (conversationdelay > 10)
			if (getLSK() && !isPlaying && !specialAnimOver) {

				if (currentConversationtxt == endConversationtxt) {
					if (conversationAtStart) {
						if (conversationBeforLevelPage) {
							if (tapestry) {
								subPage = 20;
								loadTapestryResources();
							} else if (level == 4) {
								conversationBeforLevelPage = false;
								gameState = 1;
							} else {
								subPage = 19;
								loadLevelPageResources();
								resetVairabels();
								conversationBeforLevelPage = false;

								if (level == 3) {
									braveInterface.page = 17;
									braveInterface.setPageData();
									BraveInterface.loadCounter = 3;
									interfaceFlag = true;
								}
							}
						}

						conversationAtStart = false;
					} else if (level == 4) {
						if (currentConversationtxt == 190) {
							changeArrow = true;
						}
					} else if (level == 5) {
						gameState = 0;
						conversationflag = false;
						conversationOver = true;
						conversationdelay = 0;

						autoWalk = true;
						autoWalkDistance = -400;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
						if (((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL
								&& ((PathFollower) pathFollower.elementAt(0)).currIndex == 4) {
							sop("wait for signal false");
							((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
						}
					} else if (level == 7) {
						if (currentConversationtxt == 202) {
							subPage = 20;
							loadTapestryResources();
						} else if (currentConversationtxt == 204) {
							gameState = 1;
						} else if (currentConversationtxt == 205) {
							currentTutorialPopup = 0;
							isTutorial = true;
							sop("asasasas");
						}
					}
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;
					unLoadConversationResources();
				} else {
					currentConversationtxt++;
					if (currentConversationtxt == 188) {
						WitchDoorAnimPlayer.setAnimIndex(5);
					}
					tParts = split(trans.get(currentConversationtxt), ":");
					if (tParts.length > 2) {
						if (tParts[2].equals("Special")) {
							levelIntroAnimPlayer.setAnimIndex(1);
						}
					}
					if (tParts[0].equals("Merida")) {
						conversationX = 5;
						conversationAlingnment = Graphics.TOP | Graphics.LEFT;
					} else if (tParts[0].equals("Elinor")) {
						conversationX = 5;
					} else if (tParts[0].equals("Witch")) {
						conversationX = 5;
					} else if (tParts[0].equals("Elinor-bear")) {
						if (currentConversationtxt == 188) {
							conversationX = 5;
							conversationAlingnment = Graphics.TOP | Graphics.LEFT;
						} else {
							conversationX = 5;
						}
					}
				}
				conversationdelay = 0;
				releaseKeys();
			} else if (getRSK() && !isPlaying && !specialAnimOver) {
				if (conversationAtStart) {
					if (conversationBeforLevelPage) {
						if (tapestry) {
							subPage = 20;
							loadTapestryResources();
						} else if (level == 4) {
							gameState = 1;
						} else {
							subPage = 19;
							loadLevelPageResources();
							resetVairabels();
							conversationBeforLevelPage = false;
							if (level == 3) {
								braveInterface.page = 17;
								braveInterface.setPageData();

								BraveInterface.loadCounter = 3;
								interfaceFlag = true;
							}
						}
					}
					conversationAtStart = false;
				} else if (level == 4) {
					if (currentConversationtxt == 189) {
						changeArrow = true;
					}
				} else if (level == 5) {
					gameState = 0;
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;

					autoWalk = true;
					autoWalkDistance = -400;
					autoWalkFacingRightAtEnd = false;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					if (((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL
							&& ((PathFollower) pathFollower.elementAt(0)).currIndex == 4) {
						sop("wait for signal false");
						((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
					}
				}
				if (level != 7) {
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;
					unLoadConversationResources();
					releaseKeys();
				}
			}
	}

	public void drawConversation(Graphics g) {
		if (autoWalkDistance <= 0 || startConversationtxt == 189) {
			if (level == 4 && startConversationtxt != 189) {
				isPlaying = WitchDoorAnimPlayer.update(msElapsed);
			} else if (level == 5) {
				isPlaying = tapestryAnimPlayer.update(msElapsed);
				tapestryAnimPlayer.paint(g);
			}
			if (!isPlaying || (level != 4 && level != 5)) {

				if (level == 5) {
					g.setColor(0x000000);

					g.fillRect(tapestryAnimPlayer.getOffsetX(0) - 16, tapestryAnimPlayer.getOffsetY(0) - 21,
							tapestryAnimPlayer.getWidth(0) + 32, tapestryAnimPlayer.getHeight(0) + 32);

					g.setColor(0x000000);
					g.fillRect(tapestryAnimPlayer.getOffsetX(0) - 15, tapestryAnimPlayer.getOffsetY(0) - 20,
							tapestryAnimPlayer.getWidth(0) + 30, tapestryAnimPlayer.getHeight(0) + 30);

					tapestryAnimPlayer.paint(g);
				}

				if (level == 3)
					tapestryAnimSet.getFrame(6).paint(g);

				// draw conversation rectangle
				g.setColor(232, 188, 178);

				g.fillRect(0, conversationY - 12, 240, 59);

				g.setColor(181, 107, 18);

				g.fillRect(0, conversationY - 10, 240, 55);

				autoText(g, tParts[0] + ": " + tParts[1], 220, conversationX, conversationY, conversationAlingnment,
						fontNormalText);

				if (conversationdelay > 10)
					if (tParts.length > 2) {
						specialAnimOver = levelIntroAnimPlayer.update(msElapsed);
						levelIntroAnimPlayer.paint(g);
						if (!specialAnimOver) {
							if (!tParts[3].equals("")) {

								autoText(g, tParts[3], 190, levelIntroAnimPlayer.getOffsetX(0),
										levelIntroAnimPlayer.getOffsetY(0) + 15, Graphics.TOP | Graphics.HCENTER,
										fontNormalText);
							}

							levelIntroAnimSet
									.getFrame(
											(tParts[tParts.length - 1].equals("FreezArow") ? 16 : (tParts[tParts.length
													- 1].equals("Necklace") ? 18 : (tParts[tParts.length - 1]
													.equals("FireArow") ? 17 : 19))))
									.paint(g);

							if (!tParts[4].equals("")) {

								autoText(g, tParts[4], 190, levelIntroAnimPlayer.getOffsetX(0),
										levelIntroAnimPlayer.getOffsetY(0) + levelIntroAnimPlayer.getHeight(0) - 25,
										Graphics.TOP | Graphics.HCENTER, fontNormalText);
							}
						}
					}
				conversationdelay++;
				if (currentConversationtxt == endConversationtxt) {
					fontNormalText.drawText(g, "OK", 5, 400 - 17, Graphics.TOP | Graphics.LEFT);
				} else {
					fontNormalText.drawText(g, "NEXT", 5, 400 - 17, Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "SKIP", 240 - 5, 400 - 17, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
	}

	// Offsets the canvas horizontally for the current shake step; returns false once the shake is over.
	public boolean shakeEffect(Graphics g) {
		if ((shake_counter >= 0) && (shake_counter < 1)) {
			g.translate(3, 0);
		}
		if ((shake_counter >= 1) && (shake_counter < 2)) {
			g.translate(-6, 0);
		}
		if ((shake_counter >= 2) && (shake_counter < 3)) {
			g.translate(6, 0);
		}
		if ((shake_counter >= 3) && (shake_counter < 4)) {
			g.translate(-6, 0);
		}
		if ((shake_counter >= 4) && (shake_counter < 5)) {
			g.translate(6, 0);
		}
		if ((shake_counter >= 5) && (shake_counter < 6)) {
			g.translate(-3, 0);
		}
		if (shake_counter >= 6) {
			return false;
		}
		return true;
	}

	public void paintGameView(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 400);

		if (interfaceFlag == true) {
			braveInterface.paint(g);
		} else {
			
			switch (page) {
				case 16:
						drawGame(g);
						if (gameState == 3 ||
								gameState == 2 ||
								gameState == 1 ||
								gameState == 5 ||
								gameState == 4) {
							if (subPage == 0) {
								stopAllSounds();
								if (gameState == 1) {
									if (level == 1) {
										gameOverCloseCounter += 10;
										g.setColor(0x000000);
										g.fillRect(0, 0, 240, gameOverCloseCounter);
										g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
										if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
											g.setColor(128, 128, 128);
											JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
											JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
										} else {
											// continue to level 2
											level = 2;
											rmsLevel = level;
											rmsStartFromCheckPoint = 0;
											rmsContinue = true;
											saveData(1);
											page = 17;
											braveInterface.page = page;
											interfaceFlag = true;
											braveInterface.setPageData();
										}
									} else if (level == 4) {
										gameOverCloseCounter += 10;
										g.setColor(0x000000);
										g.fillRect(0, 0, 240, gameOverCloseCounter);
										g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
										if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
											g.setColor(128, 128, 128);
											JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
											JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
										} else {
											// continue to level 5
											level = 5;
											rmsLevel = level;
											rmsStartFromCheckPoint = 0;
											rmsContinue = true;
											saveData(1);
											page = 17;
											braveInterface.page = page;
											interfaceFlag = true;
											braveInterface.setPageData();
											subPage = 19;
										}
									} else {
										subPage = 22;
										loadLose();
										if (subPage == 22 && level == 7) {
											playSound(3);
										} else {
											playSound(1);
										}

									}
								} else {
									subPage = 21;
									loadLose();
									if (subPage == 21) {
										playSound(2);
									}

								}
								isTutorial = false;
								drawObjective = false;
								showObjective = false;
							}
						}
						if (conversationflag == true && !autoWalk) {
							drawConversation(g);
						}
					break;
				case 5:
					cheatInterface(g);
					if (gameOverCloseCounter > 0){
						gameOverCloseCounter -= 10;
						g.setColor(0x000000);
						g.fillRect(0, 0, 240, gameOverCloseCounter);
						g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
						if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
							g.setColor(128, 128, 128);
							JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
							JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
						} 
						 
					}
					break;
			}
		}
		
		
	}

	public void cheatInterface(Graphics g) {
		if (titleImage == null)
			titleImage = Resources.getImage(23564);
		g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (cheatsMenuOn) {
			String[] options = { drawPath + "", drawMeridaCollisionBoxes + "", drawLevelElementCollisionBoxes + "",panMapFreely + "", level+1 + "" };
			g.setClip(0, 250 - fontMenuSelectededText.getHeight() / 2, 240, 100);
			if (animatingInterfaceCounter != 0) {
				if (animatingInterfaceCounter > 0) {
					animatingInterfaceCounter -= 2;
				} else {
					animatingInterfaceCounter += 2;
				}
				int j = menuCounter - 2;
				if (j < 0) {
					j += 5;
				}
				int t = 0;
				for (int i = 0; i < 6; i++) {
					if (i == 4) {
						t = 152 + j;
					}
					fontNormalText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
							animatingInterfaceCounter + 50 + 200 + 20 * i - fontNormalText.getHeight() / 2,
							Graphics.TOP | Graphics.HCENTER);
					j++;
					if (j > 4) {
						j = 0;
					}
				}
				fontNormalText.drawText(g, trans.get(t) + options[t - 152], 240 / 2,
						animatingInterfaceCounter + 50 + 200 - 20 - fontNormalText.getHeight() / 2,
						Graphics.TOP | Graphics.HCENTER);

			} else {
				int j = menuCounter - 2;
				if (j < 0) {
					j += 5;
				}
				for (int i = 0; i < 5; i++) {
					if (i == 2) {
						fontMenuSelectededText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
								250 + (20 * i) - fontMenuSelectededText.getHeight() / 2 - 3,
								Graphics.TOP | Graphics.HCENTER);
					} else {
						fontNormalText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
								250 + (20 * i) - fontNormalText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
					}
					j++;
					if (j > 4) {
						j = 0;
					}
				}
			}
		}
		g.setClip(0, 0, 240, 400);
		fontNormalText.drawText(g, "Changing level resets the checkpoint", 240 / 2, 165, Graphics.TOP | Graphics.HCENTER);		
		fontNormalText.drawText(g, "Start", 5, getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
		if (fromGame) {
			fontNormalText.drawText(g, "Back", getWidth() - 5, getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

    public void drawGame(Graphics g) {
        // keep the interaction message inside the screen
        if (interactableMessageX - 110 < 0) {
            interactableMessageX = 110;
        } else if (interactableMessageX + 110 > 240) {
            interactableMessageX = 240 - 110;
        }
        switch (level) {
            case 0:  {
                g.setColor(65, 128, 176);
                g.fillRect(0, 0, 240, 400);
                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                if (previousValidTrack >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level] && ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 || ((subPage == 21 || subPage == 22) && gameState != 3))) {
                    merida.paint(g);
                }

                for (int x = 0; x < levelElementLayer01.size(); x++) {
                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                necklaceAnimPlayer.paint(g, necklaceAnimPlayerX - tilesLayer.viewWindowGetX(), necklaceAnimPlayerY - tilesLayer.viewWindowGetY(), 0);
                necklaceAnimPlayer.update(msElapsed);

                if (!panMapFreely) {
                    if ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 ||  ((subPage == 21 || subPage == 22) && gameState != 3)) {

                        drawKids(g);

                        //draw Merida
                        if (previousValidTrack < STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level]) {
                            merida.paint(g);
                        }

                        //draw arrow only if its been fired.
                        if (shotArrowCounter > 0) {
                            arrowsAnimSet.getFrame(0 + shotArrowAngle).paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            if (ArrowBlastAnimPlayer.getAnimIndex() != 0 + shotArrowAngle) {
                                ArrowBlastAnimPlayer.setAnimIndex(0 + shotArrowAngle);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }
                    }
                }

                drawPathFollower(g);
                for (int x = 0; x < levelElementFrontLayer.size(); x++) {

                    ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                levelElementIndicationAnimPlayer.paint(g);
                if(!levelElementIndicationAnimPlayer.update(msElapsed)){
                    levelElementIndicationAnimPlayer.setAnimIndex(0);
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    if (subPage == 0 && !conversationflag && gameState == 0) {
                        if (interactableObjectAt != -1 || merida.currentState == 22) {
                            if (!isTutorial || drawObjective) {
                                fontNormalText.drawText(g, interactableMessage, interactableMessageX, interactableMessageY, Graphics.TOP | Graphics.HCENTER);
                                fontNormalText.drawText(g, interactableHeading, interactableMessageX, interactableMessageY - 12, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        paintDirectionalArrows(g);
                    }

                }

                if (objectsCollected > 0) {
                    hudIcon.paintFrame(g, 6, 0, 0, 0);
                }
                if (objectsCollected > 2) {
                    hudIcon.paintFrame(g, 7, 0, 0, 0);
                }
                if (objectsCollected > 3) {
                    hudIcon.paintFrame(g, 8, 0, 0, 0);
                }

                // letterbox bars while the camera pans
                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    cinemaScopeCounter = 0;
                } else {
                    g.setColor(0);
                    if (cinemaScopeCounter < 55 && mapPanningState != 3) {
                        cinemaScopeCounter = (short) (cinemaScopeCounter + 2);
                    }
                    if (mapPanningState == 3) {
                        if ((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor < 3 && (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor > -3) {
                            cinemaScopeCounter = (short) (cinemaScopeCounter - 2);

                        }
                    }
                    g.fillRect(0, 0, 240, cinemaScopeCounter);
                    g.fillRect(0, 400 - cinemaScopeCounter, 240, cinemaScopeCounter);
                }

                if (isTutorial && subPage == 0 && gameState == 0) {
                    drawTutorial(g);
                }
                if (drawGameSaved) {
                    drawGameSaved(g);
                }


                break;
            }

            case 1: {

                g.setColor(31, 61, 84);
                g.fillRect(0, 0, 240, 400);

                if (shakeEffect) {
                    shake_counter++;

                    shakeEffect = shakeEffect(g);

                }
                //draw background
                for (int x = 0; x < levelElementLakeLayer.size(); x++) {
                    ((LevelElement) levelElementLakeLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMountainLayer.size(); x++) {
                    ((LevelElement) levelElementMountainLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 20 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone50Layer.size(); x++) {
                    ((LevelElement) levelElementStone50Layer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone70Layer.size(); x++) {
                    ((LevelElement) levelElementStone70Layer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementLayer01.size(); x++) {

                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY() * 50 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY() * 70 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementRingLayer.size(); x++) {
                    ((LevelElement) levelElementRingLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                if (!panMapFreely) {
                    if ((gameState == 0 || subPage == 0 ||((subPage == 21 || subPage == 22) && gameState != 3)) && ((merida.hurtCounter)%4) >= 0 && ((merida.hurtCounter)%4) < 2 ){
                        //draw Merida
                        merida.paint(g);
                        if (shotArrowCounter > 0) {
                            if(ArrowBlastAnimPlayer.getAnimIndex() != 3){
                                ArrowBlastAnimPlayer.setAnimIndex(3);
                            }
                            ArrowBlastAnimPlayer.paint(g,(260 - (20*shotArrowCounter)),shotArrowPositionY - tilesLayer.viewWindowGetY(),0);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }
                    }
                }
                for (int x = 0; x < levelElementAnimationCollisionLayer.size(); x++) {
                    ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementFrontLayer.size(); x++) {
                    ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                if ((interactableObjectAt != -1 || merida.currentState == 22) && (!isTutorial || drawObjective)) {
                    fontNormalText.drawText(g, interactableMessage, interactableMessageX, interactableMessageY, Graphics.TOP | Graphics.HCENTER);
                }
                if (isTutorial && subPage == 0 && gameState == 0) {
                    if (tilesLayer.viewWindowGetX() > 3 * tileWidth) {
                        drawTutorial(g);
                    }
                } else {
                    drawHud(g);

                    hudIcon.paintFrame(g, 12, 0, 0, 0);

                }
                if (drawGameSaved) {
                    drawGameSaved(g);
                }

                break;

            }
            case 2:
            case 4:
            case 5: {

                g.setColor(31, 61, 84);
                if(level == 5){
                    g.setColor(134,134,134);
                }
                g.fillRect(0, 0, 240, 400);

                //draw background
                for (int x = 0; x < levelElementLakeLayer.size(); x++) {
                    ((LevelElement) levelElementLakeLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 20 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMountainLayer.size(); x++) {
                    ((LevelElement) levelElementMountainLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 20 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone50Layer.size(); x++) {
                    ((LevelElement) levelElementStone50Layer.elementAt(x)).paint(g,  tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone70Layer.size(); x++) {
                    ((LevelElement) levelElementStone70Layer.elementAt(x)).paint(g,  tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementLayer01.size(); x++) {

                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY() * 50 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY() * 70 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementRingLayer.size(); x++) {
                    ((LevelElement) levelElementRingLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementAnimationCollisionLayer.size(); x++) {
                    ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                    if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).keyInfo == 1) {
                        if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x <= 11 * tileWidth) {
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x = rollingStoneSpawnX;
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).y = rollingStoneSpawnY;
                        }
                        if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x <= 22 * tileWidth && !level2RollingStoneAdded) {
                            levelElementAnimationCollisionLayer.addElement(new LevelElement((byte)55, entities[7], rollingStoneSpawnX, rollingStoneSpawnY, (byte)1,(short) 0));
                            level2RollingStoneAdded = true;
                        }
                    }
                }


                if (visp != null && currentVisp < visp.length - 2 && !LevelElement.activateBoar) {
                    VispAnimPlayer.paint(g, (visp[currentVisp][0] - tilesLayer.viewWindowGetX()), visp[currentVisp][1] - tilesLayer.viewWindowGetY(), 0);
                    VispAnimPlayer1.paint(g, (visp[currentVisp + 1][0] - tilesLayer.viewWindowGetX()), visp[currentVisp + 1][1] - tilesLayer.viewWindowGetY(), 0);
                    VispAnimPlayer.update(msElapsed);
                    VispAnimPlayer1.update(msElapsed);
                }
                if (level == 2 || level == 4) {
                    WitchDoorAnimPlayer.paint(g, (WitchDoor[0] - tilesLayer.viewWindowGetX()), WitchDoor[1] - tilesLayer.viewWindowGetY(), 0);
                }
                drawElinorBear(g);

                if (!panMapFreely) {
                    if ((gameState == 0 || subPage == 0 ||((subPage == 21 || subPage == 22) && gameState != 3)) && ((merida.hurtCounter)%4) >= 0 && ((merida.hurtCounter)%4) < 2) {
                        if (level == 2 && isTutorial) {
                            if (currentTutorialPopup == 59) {
                                merida.currentY = 250;
                                sop("hiiiiiiii tutorial");
                            }
                        }
                        //draw Merida
                        merida.paint(g);

                        if (shotArrowCounter > 0) {
                            if (!ropeArrowUnlocked) {
                                if (ArrowBlastAnimPlayer.getAnimIndex() != 0 + shotArrowAngle) {
                                    ArrowBlastAnimPlayer.setAnimIndex(0 + shotArrowAngle);
                                }
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }
                        if (showArrowBlast != 0 && shotArrowCounter <= 0) {

                            if ((ArrowBlastAnimPlayer.getAnimIndex() != 6) || (ArrowBlastAnimPlayer.getLoopsRemaining() == 0)) {
                                ArrowBlastAnimPlayer.setAnimIndex(6);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), showArrowBlast == 1 ? 1 : 0);
                            if (!ArrowBlastAnimPlayer.update(msElapsed)) {
                                showArrowBlast = 0;
                            }
                        }
                    }
                }

                for (int x = 0; x < levelElementFrontLayer.size(); x++) {
                    ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    if (subPage == 0 && !conversationflag && gameState == 0) {
                        if ((interactableObjectAt != -1 || tabletDetected || merida.currentState == 22) && (!isTutorial || drawObjective)) {
                            fontNormalText.drawText(g, interactableMessage, interactableMessageX, interactableMessageY, Graphics.TOP | Graphics.HCENTER);
                            fontNormalText.drawText(g, interactableHeading, interactableMessageX, interactableMessageY - 12, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
                if(level!=4){
                    drawHud(g);
                }

                if(level==2 && currentConversationtxt < 174){
                    hudIcon.paintFrame(g, 12, 0, 0, 0);
                }


                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    cinemaScopeCounter = 0;
                } else {
                    g.setColor(0);
                    if (cinemaScopeCounter < 55 && mapPanningState != 3) {
                        cinemaScopeCounter = (short) (cinemaScopeCounter + 2);
                    }
                    if (mapPanningState == 3) {
                        if (((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor < 3 && (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor > -3) || level == 5) {
                            cinemaScopeCounter = (short) (cinemaScopeCounter - 2);
                        }
                    }
                    g.fillRect(0, 0, 240, cinemaScopeCounter);
                    g.fillRect(0, 400 - cinemaScopeCounter, 240, cinemaScopeCounter);
                }
                if (isTutorial) {
                    drawTutorial(g);
                }
                if (drawGameSaved) {
                    drawGameSaved(g);
                }
                break;
            }
            case 3: {
                g.setColor(65, 128, 176);
                g.fillRect(0, 0, 240, 400);
                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                if ((previousValidTrack == 9 || (meridaTelportingState != 0 && merida.meridaAnimPlayer.getAnimIndex() != 26 && merida.meridaAnimPlayer.getAnimIndex() != 25)) && ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 ||((subPage == 21 || subPage == 22) && gameState != 3))) {
                    merida.paint(g);
                }

                //draw secretDoor
                if (secretDoorOpen) {
                    if (secretDoorCounter < 15) {
                        secretDoorX -= 5;
                        secretDoorCounter++;
                    }

                } else if (secretDoorCounter > 0) {
                    secretDoorX += 5;
                    secretDoorCounter--;
                }

                g.setClip((secretDoorCounter * 6) + secretDoorX - tilesLayer.viewWindowGetX()-secretDoorCounter,secretDoorY - tilesLayer.viewWindowGetY() - secretDoorFrame.getHeight(0),secretDoorFrame.getWidth(0), secretDoorFrame.getHeight(0));
                secretDoorFrame.paint(g, secretDoorX - tilesLayer.viewWindowGetX() - secretDoorCounter, secretDoorY - tilesLayer.viewWindowGetY(), 0);
                g.setClip(0, 0, 240, 400);

                for (int x = 0; x < levelElementLayer01.size(); x++) {
                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }



                if ((subPage != 20) && (!conversationflag)) {
                    if (!((PathFollower)pathFollower.elementAt(0)).DRAW_AFTER)
                        drawElinorBear(g);
                }



                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }


                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                drawKids(g);
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                if ((subPage != 20) && (!conversationflag)) {
                    if (((PathFollower)pathFollower.elementAt(0)).DRAW_AFTER)
                        drawElinorBear(g);
                }
                if (!panMapFreely) {
                    if ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 ||((subPage == 21 || subPage == 22) && gameState != 3)) {
                        //draw Merida
                        if (previousValidTrack != 9 && (meridaTelportingState == 0 || merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25)) {
                            merida.paint(g);
                        }

                        if (shotArrowCounter > 0) {
                            if (ArrowBlastAnimPlayer.getAnimIndex() != 0 + shotArrowAngle) {
                                ArrowBlastAnimPlayer.setAnimIndex(0 + shotArrowAngle);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }

                        if (showArrowBlast != 0 && shotArrowCounter <= 0) {

                            if ((ArrowBlastAnimPlayer.getAnimIndex() != 6) || (ArrowBlastAnimPlayer.getLoopsRemaining() == 0)) {
                                ArrowBlastAnimPlayer.setAnimIndex(6);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), showArrowBlast == 1 ? 1 : 0);
                            if (!ArrowBlastAnimPlayer.update(msElapsed)) {
                                showArrowBlast = 0;
                            }
                        }
                    }
                }

                if ((subPage != 20) && (!conversationflag)) {
                    drawPathFollower(g);
                }

                for (int x = 0; x < levelElementFrontLayer.size(); x++) {
                    ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    if (((LevelElement) levelElementLayer02.elementAt(x)).keyInfo >= previousValidTrack || previousValidTrack >= TELEPORT_TRACK_START[level == 3 ? 0 : 1]) {
                        ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                    }
                }


                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    if (subPage == 0 && !conversationflag && gameState == 0) {
                        if ((interactableObjectAt != -1 || merida.currentState == 22) && (!isTutorial || drawObjective)) {
                            fontNormalText.drawText(g, interactableMessage, interactableMessageX, interactableMessageY, Graphics.TOP | Graphics.HCENTER);
                            fontNormalText.drawText(g, interactableHeading, interactableMessageX, interactableMessageY - 12, Graphics.TOP | Graphics.HCENTER);
                        }
                        paintDirectionalArrows(g);
                    }
                }

                if (objectsCollected > 0) {
                    hudIcon.paintFrame(g, 6, 0, 0, 0);
                }
                if (objectsCollected > 2) {
                    hudIcon.paintFrame(g, 7, 0, 0, 0);
                }
                if (objectsCollected > 3) {
                    hudIcon.paintFrame(g, 8, 0, 0, 0);
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    cinemaScopeCounter = 0;
                } else {
                    g.setColor(0);
                    if (cinemaScopeCounter < 55 && mapPanningState != 3) {
                        cinemaScopeCounter = (short) (cinemaScopeCounter + 2);
                    }
                    if (mapPanningState == 3) {
                        if ((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor < 3 && (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor > -3) {
                            cinemaScopeCounter = (short) (cinemaScopeCounter - 2);
                        }

                    }
                    g.fillRect(0, 0, 240, cinemaScopeCounter);
                    g.fillRect(0, 400 - cinemaScopeCounter, 240, cinemaScopeCounter);
                }
                if (isTutorial && subPage == 0 && gameState == 0) {
                    drawTutorial(g);
                }
                if (drawGameSaved) {
                    drawGameSaved(g);
                }

                break;
            }



            case 6:  {
                g.setColor(65, 128, 176);
                g.fillRect(0, 0, 240, 400);
                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                if ((previousValidTrack == 9 || (meridaTelportingState != 0 && merida.meridaAnimPlayer.getAnimIndex() != 26 && merida.meridaAnimPlayer.getAnimIndex() != 25)) && ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 ||((subPage == 21 || subPage == 22) && gameState != 3))) {
                    merida.paint(g);
                }

                for (int x = 0; x < levelElementLayer01.size(); x++) {
                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    if (subPage != 20)
                        ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                drawPathFollower(g);

                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }


                if (!panMapFreely) {
                    if ((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 ||((subPage == 21 || subPage == 22) && gameState != 3)) {
                        //draw Merida
                        if (previousValidTrack != 9 && (meridaTelportingState == 0 || merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25)) {
                            merida.paint(g);
                        }

                        if (shotArrowCounter > 0) {
                            if (ArrowBlastAnimPlayer.getAnimIndex() != 0 + shotArrowAngle) {
                                ArrowBlastAnimPlayer.setAnimIndex(0 + shotArrowAngle);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }

                        if (showArrowBlast != 0 && shotArrowCounter <= 0) {

                            if ((ArrowBlastAnimPlayer.getAnimIndex() != 6) || (ArrowBlastAnimPlayer.getLoopsRemaining() == 0)) {
                                ArrowBlastAnimPlayer.setAnimIndex(6);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), showArrowBlast == 1 ? 1 : 0);
                            if (!ArrowBlastAnimPlayer.update(msElapsed)) {
                                showArrowBlast = 0;
                            }
                        }

                    }
                }
                for (int x = 0; x < levelElementFrontLayer.size(); x++) {
                        ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    if (((LevelElement) levelElementLayer02.elementAt(x)).keyInfo >= previousValidTrack || previousValidTrack >= TELEPORT_TRACK_START[level == 3 ? 0 : 1]) {
                        ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                    }
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    if (subPage == 0 && !conversationflag && gameState == 0) {

                        if ((interactableObjectAt != -1  || merida.currentState == 22) && (!isTutorial || drawObjective)) {
                            fontNormalText.drawText(g, interactableMessage, interactableMessageX, interactableMessageY, Graphics.TOP | Graphics.HCENTER);
                            fontNormalText.drawText(g, interactableHeading, interactableMessageX, interactableMessageY - 12, Graphics.TOP | Graphics.HCENTER);
                        }
                        paintDirectionalArrows(g);
                    }
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    cinemaScopeCounter = 0;
                } else {
                    g.setColor(0);
                    if (cinemaScopeCounter < 55 && mapPanningState != 3) {
                        cinemaScopeCounter = (short) (cinemaScopeCounter + 2);
                    }
                    if (mapPanningState == 3) {
                        if ((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor < 3 && (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor > -3) {
                            cinemaScopeCounter = (short) (cinemaScopeCounter - 2);

                        }
                    }
                    g.fillRect(0, 0, 240, cinemaScopeCounter);
                    g.fillRect(0, 400 - cinemaScopeCounter, 240, cinemaScopeCounter);
                }
                if (isTutorial && subPage == 0 && gameState == 0) {
                    drawTutorial(g);
                }
                if (drawGameSaved) {
                    drawGameSaved(g);
                }
                break;
            }
            case 7:
                g.setColor(31, 61, 84);
                g.fillRect(0, 0, 240, 400);
                g.setColor(0);
                g.fillRect(0, 210, 240, 190);

                //draw background
                for (int x = 0; x < levelElementLakeLayer.size(); x++) {
                    ((LevelElement) levelElementLakeLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 20 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementMountainLayer.size(); x++) {
                    ((LevelElement) levelElementMountainLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 20 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone50Layer.size(); x++) {
                    ((LevelElement) levelElementStone50Layer.elementAt(x)).paint(g,  tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementStone70Layer.size(); x++) {
                    ((LevelElement) levelElementStone70Layer.elementAt(x)).paint(g,  tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementLayer01.size(); x++) {

                    ((LevelElement) levelElementLayer01.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 50 / 100, tilesLayer.viewWindowGetY() * 50 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementLayer02.size(); x++) {
                    ((LevelElement) levelElementLayer02.elementAt(x)).paint(g, tilesLayer.viewWindowGetX() * 70 / 100, tilesLayer.viewWindowGetY() * 70 / 100, merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementRingLayer.size(); x++) {
                    ((LevelElement) levelElementRingLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                for (int x = 0; x < levelElementMapLayerBack.size(); x++) {
                    ((LevelElement) levelElementMapLayerBack.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                //draw Map Layers
                tilesLayer.viewWindowPaint(g);

                for (int x = 0; x < levelElementMapLayer.size(); x++) {
                    ((LevelElement) levelElementMapLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }

                for (int x = 0; x < levelElementAnimationCollisionLayer.size(); x++) {
                    ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                    if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).keyInfo == 1) {
                        if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x <= 46 * tileWidth) {
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x = rollingStoneSpawnX;
                            ((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).y = rollingStoneSpawnY;
                        }
                        if (((LevelElement) levelElementAnimationCollisionLayer.elementAt(x)).x <= 55 * tileWidth && !level2RollingStoneAdded) {
                            levelElementAnimationCollisionLayer.addElement(new LevelElement((byte)55, entities[7], rollingStoneSpawnX, rollingStoneSpawnY, (byte)1,(short) 0));
                            level2RollingStoneAdded = true;
                        }
                    }
                }

                drawElinorBear(g);

                if (!panMapFreely) {
                    if (((gameState == 3 && !flashOut) || gameState == 0 || subPage == 0 || subPage == 20 ||((subPage == 21 || subPage == 22) && gameState != 3)) && ((merida.hurtCounter)%4) >= 0 && ((merida.hurtCounter)%4) < 2) {
                        //draw Merida
                        merida.paint(g);

                        if (shotArrowCounter > 0) {
                            if (ArrowBlastAnimPlayer.getAnimIndex() != 0 + shotArrowAngle) {
                                ArrowBlastAnimPlayer.setAnimIndex(0 + shotArrowAngle);
                            }
                            ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), shotArrowRightDirection ? 0 : 2);
                            ArrowBlastAnimPlayer.update(msElapsed);

                        }
                    }
                }

                drawElinorBear(g);

                if (!morduActivated) {

                    boolean isActive = ElinorBearAnimPlayer.update(msElapsed);
                    if ((ElinorBearAnimPlayer.getAnimIndex() != 0 && ElinorBearAnimPlayer.getAnimIndex() != 1 || !isActive)) {
                        ElinorBearAnimPlayer.setAnimIndex(0);
                    }
                    //run forward
                    if (elinorBearX - tilesLayer.viewWindowGetX() < 240) {
                        if (ElinorBearAnimPlayer.getAnimIndex() != 1) {
                            ElinorBearAnimPlayer.setAnimIndex(1);
                        }
                        elinorBearX = elinorBearX + 1;
                    }


                    ElinorBearAnimPlayer.paint(g, (elinorBearX - tilesLayer.viewWindowGetX()), merida.currentY + 5, 2);
                }
                if (showArrowBlast != 0 && shotArrowCounter <= 0) {

                    if (showArrowBlast == 2) {
                        if ((ArrowBlastAnimPlayer.getAnimIndex() != 6) || (ArrowBlastAnimPlayer.getLoopsRemaining() == 0)) {
                            ArrowBlastAnimPlayer.setAnimIndex(6);

                        }
                    } else {
                        if ((ArrowBlastAnimPlayer.getAnimIndex() != 6) || (ArrowBlastAnimPlayer.getLoopsRemaining() == 0)) {
                            ArrowBlastAnimPlayer.setAnimIndex(6);
                        }
                    }


                    ArrowBlastAnimPlayer.paint(g, shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY(), showArrowBlast == 1 ? 1 : 0);

                    if (!ArrowBlastAnimPlayer.update(msElapsed)) {
                        showArrowBlast = 0;
                    }
                }
                for (int x = 0; x < levelElementFrontLayer.size(); x++) {
                    ((LevelElement) levelElementFrontLayer.elementAt(x)).paint(g, tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), merida.currentX, merida.currentY);
                }
                if(!morduDead)
                    drawHud(g);



                if(elinorInScreenFlag){
                    tapestryAnimSet.getFrame(7).paint(g);
                }

                if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                    cinemaScopeCounter = 0;
                } else {
                    g.setColor(0);
                    if (cinemaScopeCounter < 55 && mapPanningState != 3) {
                        cinemaScopeCounter = (short) (cinemaScopeCounter + 2);
                    }
                    if (mapPanningState == 3) {
                        if ((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor < 3 && (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor > -3) {
                            cinemaScopeCounter = (short) (cinemaScopeCounter - 2);

                        }
                    }
                    g.fillRect(0, 0, 240, cinemaScopeCounter);
                    g.fillRect(0, 400 - cinemaScopeCounter, 240, cinemaScopeCounter);
                }
                if (isTutorial && subPage == 0 && gameState == 0) {
                    drawTutorial(g);
                }
                break;

        }


        if (drawMeridaCollisionBoxes) {
            drawMeridaCollisionBoxes(g);
        }
        if (drawPath) {
            drawPath(g);
        }
        if (drawLevelElementCollisionBoxes) {
            drawLevelElementCollisionBoxes(g);
        }

        // sub pages drawn over the game
        if (subPage != 0) {
            switch (subPage) {


                case 19: {
                    drawLevelPage(g);
                    break;
                }


                case 21:
                case 22: {
                    drawLose(g);
                    break;
                }

                case 20: {
                    drawTapestry(g);
                    break;
                }
            }
        }

        if (!isTutorial && !conversationflag && gameState == 0) {
            if (subPage == 0) {
                g.drawImage(pauseImg, 237, 348, Graphics.TOP | Graphics.RIGHT);
            }
        }


        if (directionArrowAnimSet != null && gameState == 0 && !mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear && (!isTutorial || drawObjective) && !conversationflag && subPage != 20 && subPage != 19) {
            directionArrowAnimPlayer.paint(g);

            if (level !=0) {
            if (merida.currentWeapon == 0) {
                directionArrowAnimPlayer1.setFrameIndex(1);
            } else {
                directionArrowAnimPlayer1.setFrameIndex(0);
            }
            directionArrowAnimPlayer1.paint(g);
            }
        }
    }

	// Once the view passes a track split, drops the arrows lying on the branches that were not taken.
	private void removeOtherEntityArrows()
	{
		if((tilesLayer.viewWindowGetX()>=(163*tileWidth)&&!crossedSplit01)||((tilesLayer.viewWindowGetX()>=(395*tileWidth))&&!crossedSplit02))
		{
			if(tilesLayer.viewWindowGetX()>=(395*tileWidth))
				crossedSplit02 = true;
			if(tilesLayer.viewWindowGetX()>=(163*tileWidth))
				crossedSplit01 = true;
			for(int z = 0; z < levelElementArrowLayer.size(); z++)
			{
				LevelElement elArrow = (LevelElement)levelElementArrowLayer.elementAt(z);
				if(previousValidTrack == 9)
				{
					CollisionBox part1 = new CollisionBox(165*tileWidth,7*tileHeight,51*tileWidth,6*tileHeight,3);
					CollisionBox part2 = new CollisionBox(217*tileWidth,11*tileHeight,29*tileWidth,2*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y)||part2.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 2)
				{
					CollisionBox part1 = new CollisionBox(165*tileWidth,0*tileHeight,55*tileWidth,6*tileHeight,3);
					CollisionBox part2 = new CollisionBox(220*tileWidth,0*tileHeight,25*tileWidth,11*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y)||part2.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 11)
				{
					CollisionBox part1 = new CollisionBox(396*tileWidth,8*tileHeight,21*tileWidth,5*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 7)
				{
					CollisionBox part1 = new CollisionBox(396*tileWidth,0*tileHeight,21*tileWidth,7*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
			}
		}
	}

	public void drawTutorial(Graphics g)
	{
		scrollStartY = 0;
		sop("objY: "+objY);
		if (drawObjective)
		{
			objX=86;
			g.setColor(0xE8BCB2);
			g.fillRect(objX-1, objY-1, 150, 58);
			g.setColor(0xB56B12);
			g.fillRect(objX, objY, 148, 56);
			if((objY<=5)&&showObjective)
				objY+=5;
			else if ((objY>=-60)&&!showObjective)
			{
				objY-=5;
				if(objY<-60)
				{
					isTutorial=false;
					drawObjective = false;
				}
			}
			else
				scrollAutoText(g, currentTutorialPopup, fontNormalText, objX+77, objY+10, 115, 45,Graphics.TOP|Graphics.HCENTER);
		}
		else
		{
			if(currentTutorialPopup!=0)
			{
				g.setColor(0xE8BCB2);
				g.fillRect(0,48, 240, 59);
				g.setColor(0xB56B12);
				g.fillRect(0,50,240,55);
				scrollAutoText(g, currentTutorialPopup, fontNormalText, 120, 50,200,60,Graphics.TOP|Graphics.HCENTER);
			}
			switch(level)
			{
			case 0:
				if(currentTutorialPopup == 0 && hudIcon!=null)
					hudIcon.paintFrame(g,19,120,200, 0);
				if (currentTutorialPopup==16||currentTutorialPopup==20||currentTutorialPopup==24||currentTutorialPopup==57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "Skip",235, 385, Graphics.TOP | Graphics.RIGHT);
				}
				else
					fontNormalText.drawText(g, "Ok", 5, 385, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				if(currentTutorialPopup == 0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
					fontNormalText.drawText(g, "Ok", 5, 385, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 2:
				if(currentTutorialPopup == 0 && hudIcon!=null)
				{
					hudIcon.paintFrame(g,19,120,200, 0);
				}
				if (currentTutorialPopup == 59)
				{
					if(hudIconAnimPlayer.getLoopsRemaining() == 0)
					{
						merida.currentState = 0;
						merida.currentWeapon = 1;
						merida.update(msElapsed);
						hudIconAnimPlayer.setAnimIndex(4);
						hudIconAnimPlayer.setX(0);
						hudIconAnimPlayer.setY(0);
					}
					hudIconAnimPlayer.paint(g);
					hudIconAnimPlayer.update(msElapsed);
				}
				// falls through
			case 4:
			case 5:
			case 6:
			case 7:
				if(currentTutorialPopup == 0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
					fontNormalText.drawText(g, "Ok", 5, 385, Graphics.TOP | Graphics.LEFT);
				}
				else if (currentTutorialPopup == 57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "Skip",235, 385, Graphics.TOP | Graphics.RIGHT);
				}
				else
				{
					fontNormalText.drawText(g, "Ok", 5, 385, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 3:
				if(currentTutorialPopup==0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
				}
				else if(currentTutorialPopup == 38)
				{
					levelElementIndicationAnimPlayer.update(msElapsed);
					levelElementIndicationAnimPlayer.paint(g,160,205, 0);
				}
				else if(currentTutorialPopup == 41)
				{
					levelElementIndicationAnimPlayer.update(msElapsed);
					levelElementIndicationAnimPlayer.paint(g,105,205, 0);
					levelElementIndicationAnimPlayer.paint(g,135,205, 0);
					levelElementIndicationAnimPlayer.paint(g,165,205, 0);
				}
				if(currentTutorialPopup==57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "Skip",235, 385, Graphics.TOP | Graphics.RIGHT);
				}
				else
					fontNormalText.drawText(g, "Ok", 5, 385, Graphics.TOP | Graphics.LEFT);
				break;
			default:
				break;
			}
		}
	}

	public void drawGameSaved(Graphics g)
	{
		if(saveY>340&&showGameSaved)
		{
			saveY -=5;
		}
		else if(saveY<=340&&showGameSaved)
		{
			saveTimer();
			if(saveMySecond>=saveTimer)
			{
				showGameSaved = false;
				saveMySecond  = 0;
			}
		}
		if(saveY<=saveImageStartY&&!showGameSaved)
		{
			saveY += 5;
			if(saveY>=saveImageStartY)
			{
				drawGameSaved = false;
				saveY = saveImageStartY;
			}
		}
		autoText(g, "GAME SAVED", 240,17 ,saveY ,Graphics.TOP | Graphics.HCENTER,fontNormalText);
	}

    public void drawHud(Graphics g)
    {
    		hudAnimSet.paintFrame(g, 0,0,0,0);
    		g.setColor(0x000000);
    		// health bar: blacks out the lost part from the right end
    		g.fillRect(162 -(121*(100- merida.health)/100), 24, 121*(100- merida.health)/100, 5);
    		g.translate(0, -30);
    		if(level==7&&morduActivated&&gameState == 0)
    		{
    			hudAnimSet.paintFrame(g, 1,240,400,0);
    			g.fillRect(80, 370, 121*(100- morduHealth)/100, 5);
    		}
    		g.translate(0, 30);
    }

	private void drawMeridaCollisionBoxes( Graphics g)
        {
        	g.setColor(255,0,0);
		    CollisionBox[] boxs = 
		        new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()]; 
		    for(int i = 0; i < boxs.length; i++) 
		        boxs[i] = new CollisionBox();
		    merida.meridaAnimPlayer.getCollisionBoxes(
		            merida.facingRight ? 0 : 2,boxs);
		    for(int i = 0; i < boxs.length; i++) 
		    {
				boxs[i].translate(merida.currentX,merida.currentY);
				boxs[i].paint(g);
		    }
        }

        private void drawLevelElementCollisionBoxes( Graphics g)
        {
        	g.setColor(0,0,255);
        	if(rectArea!=null)
        	{
	        	for(int j=0;j<rectArea.length;j++)
	        	rectArea[j].paint(g);
        	}
	        if(popUpArea!=null)
	        {
		        for(int i=0;i<popUpArea.length;i++)
		        	popUpArea[i].paint(g);
	        }
	        if(levelElementCollisionLayer!=null)
	        {
		        for (int i = 0; i < levelElementCollisionLayer.size(); i++)
		        {
							LevelElement element=((LevelElement)levelElementCollisionLayer.elementAt(i));
					 		g.setColor(255,255,0);
						    if (element.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[element.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    element.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(element.x-tilesLayer.viewWindowGetX(),
												   element.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
	        }
			if(levelElementMapLayer!=null)
			{
				for (int i = 0; i < levelElementMapLayer.size(); i++)
		        {
							LevelElement element=((LevelElement)levelElementMapLayer.elementAt(i));
					 		g.setColor(255,255,0);
						    if (element.frame==null||element.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[element.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    element.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(element.x-tilesLayer.viewWindowGetX(),
								   element.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
			}
			if(levelElementMapLayerBack!=null)
			{
				for (int i = 0; i < levelElementMapLayerBack.size(); i++)
		        {
							LevelElement element=((LevelElement)levelElementMapLayerBack.elementAt(i));
					 		g.setColor(255,255,0);
						    if (element.frame==null||element.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[element.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    element.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(element.x-tilesLayer.viewWindowGetX(),
											   element.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
			}
			if(levelElementAnimationCollisionLayer!=null)
	        {
		        for (int i = 0; i < levelElementAnimationCollisionLayer.size(); i++)
		        {
							LevelElement element=((LevelElement)levelElementAnimationCollisionLayer
									.elementAt(i));
					 		g.setColor(255,255,0);
						    if (element.animPlayer.getCollisionNumber()> 0)
						    {
						    CollisionBox[] boxs = 
						    new CollisionBox[element.animPlayer.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    
							element.animPlayer.getCollisionBoxes(0,boxs);
						    
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(element.x-tilesLayer.viewWindowGetX(),
								   element.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
						    }
		        }
	        }
        }

    public void drawPath(Graphics g){
    for(int track=0;track<terrainVector.length;track++)
    {
    	for(int j=1;j<terrainVector[track].size();j++)
    	{
    		PathPoint firstPoint=(PathPoint)terrainVector[track].elementAt(j-1);
    		PathPoint nextPoint=(PathPoint)terrainVector[track].elementAt(j);
    		if((firstPoint.trackId==nextPoint.trackId)&&(firstPoint.index+1==nextPoint.index))
    		{
    			g.setColor(0xFFFF00);
    			graphicsDrawLine(g,firstPoint.x-tilesLayer.viewWindowGetX(),firstPoint.y-tilesLayer.viewWindowGetY(), 
    								  nextPoint.x-tilesLayer.viewWindowGetX(),nextPoint.y-tilesLayer.viewWindowGetY());
    		}
    	}
    }
    }

	public static void stopAllSounds()
	{
		mediaManager.stopChannel(0);
		whichSound = -1;
	}

	public static void playSound(int sndIndex)
	{
		if (BraveInterface.soundEnable)
		{
			stopAllSounds();
			mediaManager.setEnabled(true);
			mediaManager.startChannel(0,sndIndex);
			time_snd = System.currentTimeMillis();
		}
	}

	public void releaseKeys()
	{
		keyResetStates();
	}

	public boolean getHash()
	{
		return keyIsPressed((byte)3);
	}

	public boolean getNumOne()
	{
		return keyIsPressed((byte)17);
	}

	public boolean getNumTwo()
	{
		return keyIsPressed((byte)18)||keyIsPressed((byte)1);
	}

	public boolean getNumThree()
	{
		return keyIsPressed((byte)19);
	}

	public boolean getNumFour()
	{
		return keyIsPressed((byte)20)||keyIsPressed((byte)2);
	}

	public boolean getNumFive()
	{
		return keyIsPressed((byte)21)||keyIsPressed((byte)8);
	}

	public boolean getNumSix()
	{
		return keyIsPressed((byte)22)||keyIsPressed((byte)5);
	}

	public boolean getNumSeven()
	{
		return keyIsPressed((byte)23);
	}

	public boolean getNumEight()
	{
		return keyIsPressed((byte)24)||keyIsPressed((byte)6);
	}

	public boolean getNumNine()
	{
		return keyIsPressed((byte)25);
	}

	public boolean getNumZero()
	{
		return keyIsPressed((byte)16);
	}

	public boolean getUp()
	{
		return keyIsPressed((byte)1);
	}

	public boolean getDown()
	{
		return keyIsPressed((byte)6);
	}

	public boolean getLSK()
	{
		return keyIsPressed((byte)27)||keyIsPressed((byte)8);
	}

	public boolean getRSK()
	{
		return keyIsPressed((byte)29);
	}

	public boolean getFire()
	{
		return keyIsPressed((byte)8);
	}

	public void autoText(Graphics g, String text, int width, int x, int y, int anchor, RichFont font)
	{
		textWrapper.wrapText(font, text, width);
		textWrapper.paint(g, x, y, anchor);
	}

	public void scrollAutoText(Graphics g, int textId, int x, int y, int width, int height)
	{
		scrollAutoText(g, textId, fontNormalText, x, y, width, height, Graphics.TOP|Graphics.HCENTER);
	}

	// Paints a translated text clipped to the given box; up/down keys scroll it when it does not fit.
	public void scrollAutoText(Graphics g, int textId, RichFont font, int x, int y, int width, int height, int anchor)
	{
		textWrapper.wrapText(font, trans.get(textId), width);
		int offsetY = 0;
		if(textWrapper.getHeight()<height)
			offsetY = (height-textWrapper.getHeight())/2;
		g.setClip(0, y, 240, height);
		g.setColor(0,0,255);
		switch(anchor)
		{
			case Graphics.TOP | Graphics.HCENTER:
				textWrapper.paint(g, x-textWrapper.getMaxLineWidth()/2, y+scrollStartY+offsetY, Graphics.TOP | Graphics.HCENTER);
				break;
			case Graphics.TOP | Graphics.RIGHT:
				textWrapper.paint(g, x-textWrapper.getMaxLineWidth(), y+scrollStartY+offsetY, Graphics.TOP | Graphics.RIGHT);
				break;
			default:
				textWrapper.paint(g, x, y+scrollStartY+offsetY, Graphics.TOP | Graphics.LEFT);
				break;
		}
		g.setClip(0, 0, 240, 400);
		if(scrollStartY<0)
			g.drawImage(downArrow, 120, y+height+3, Graphics.TOP | Graphics.HCENTER);
		if(textWrapper.getHeight()+scrollStartY>height)
			g.drawImage(upArrow, 120, y-13, Graphics.TOP | Graphics.HCENTER);
		if(getDown())
		{
			if(textWrapper.getHeight()+scrollStartY>height)
				scrollStartY -= 3;
		}
		else if(getUp()&&scrollStartY<0)
			scrollStartY += 3;
	}

	public static void sop(String s){}

	
	public static int nextInt(int n)
        {
              return (getRandom(0, n-1));
        }

	
	public static int getRandom(int f,int t)
        {
              return Math.abs(random.nextInt()%((t+1)-f))+f;
        }

	// Jg Library Loader Stub Stuff
	
	public void levelCallbackGlobalEntity(int id)
	{
	        
	}

	public void levelCallbackTilesetHeader(int tilesetId,int firstTileId,int imageResourceId,int tileWidth,int tileHeight,int tileSpace,int tileMargin)
	{
		tilesetImageResourceId=imageResourceId;
		this.tileWidth=tileWidth;
		this.tileHeight=tileHeight;
	}

	public void levelCallbackTilesetEntity(int entityType,int layerAndValue)
	{
	        
	}

	public void levelCallbackTileGridHeader(int columnCount,int rowCount)
	{
		this.columnCount=columnCount;
		this.rowCount=rowCount;
		viewWidth =Math.min(canvasGetActiveWidth(),columnCount*tileWidth);
		viewHeight=Math.min(canvasGetActiveHeight(),rowCount*tileHeight);
		tilesLayer=CellLayer.newUnbufferedInstance(viewWidth,viewHeight);
		tilesLayer.staticEntitiesSetCapacity((level == 7?100:((level!=1&&level!=2) ? 500 : 3000)));
		tilesLayer.tilesNewGrid(columnCount,rowCount,Resources.getImage(tilesetImageResourceId),tileWidth,tileHeight);
	}

	public void levelCallbackTileGridCell(int column, int row, int tileId) 
	{
		tilesLayer.tilesSetCell(column,row,tileId);
	}

	public void levelCallbackLocalHeader(int entityType,int entityCount)
	{
		switch(entityType)
		{
			case 1:			arrowArea = new CollisionBox[entityCount];
										arrowCounter=0;
										break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 52:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 61:
			case 62:
			case 63:
			case 65:
			case 66:
											boarId = 0;
											break;
			case 51:         popUpArea = new CollisionBox[entityCount];
				                        popUpChk = new short[entityCount][2];
				                        popUpCounter = 0;
									 	break;
			case 53:
										 switch (level)
										 {
												case 1:
												case 2:
												case 4:
													rectArea = new CollisionBox[entityCount];
													break;
												default:
													break;
										 }
			         				rectAreaCounter=0;
			            break;
			case 64:
										visp = new int[entityCount][3];
										vispCount = 0;
										break;
			default:
										break;
		}
	}

	// Called for each entity read from the level data: layerType selects the kind of entity,
	// cellX/cellY give its position; the entity's own values are read from the level stream.
	public void levelCallbackLocalEntity(int layerType, int cellX, int cellY)
	{
		int entityType;

		switch (layerType)
		{
			case 0:
				entityType = levelReadUInt(0);
				levelElementLayer01.addElement(new LevelElement((byte) layerType, kitchenEntities[0].getFrame(entityType), (short) cellX,(short) cellY, (byte) 0));
				tilesLayer.staticEntitiesAdd(kitchenEntities[0].getFrame(entityType), cellX, cellY, 0);
			break;

			case 1:
				int arrowAreaWidth = levelReadUInt(16);
				int arrowAreaHeight = levelReadUInt(16);
				arrowArea[arrowCounter] = new CollisionBox(cellX,cellY,tileWidth*arrowAreaWidth,tileHeight*arrowAreaHeight,3);
				arrowCounter++;
			break;

			case 2:
				levelReadUInt(0);
			break;

			case 3:
				levelReadUInt(0);
			break;

			case 4:
				levelReadUInt(0);
			break;

			case 5:
				levelReadUInt(0);
			break;

			case 6:
				levelReadUInt(0);
			break;

			case 7:

				int direction = levelReadUInt(1);

				if (level != 5)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[0], (short) cellX, (short) cellY, (byte) (direction + 22), (short) 2, (short)cellX, (short)boarId));
					levelElementArrowLayer.addElement(			   new LevelElement((byte) layerType,  entities[0], (short) cellX, (short) cellY, (byte) (direction + 22), (short) 2, (short)cellX, (short)boarId));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  boarAnimset, (short) cellX, (short) cellY, (byte) (direction + 23), (short) 2, (short)cellX, (short)boarId));
					levelElementArrowLayer.addElement(			   new LevelElement((byte) layerType,  boarAnimset, (short) cellX, (short) cellY, (byte) (direction + 23), (short) 2, (short)cellX, (short)boarId));
				}

				boarId++;
			break;

			case 8:
				levelReadUInt(2);
			break;

			case 9:
				levelReadUInt(1);
			break;

			case 10:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 11:
				levelReadUInt(0);
			break;

			case 12:
				levelReadUInt(0);
			break;

			case 13:
				entityType = levelReadUInt(1);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 14:
				levelReadUInt(1);
			break;

			case 15:
				entityType = levelReadUInt(4);

				if (level == 4)
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				levelElementCollisionLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				if (entities[1].getFrame(entityType).getCollisionNumber() != 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			break;

			case 16:
				entityType = levelReadUInt(0);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, kitchenEntities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));
			break;

			case 17:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(kitchenEntities[1].getFrame(entityType), cellX, cellY, 0);
			break;

			case 18:
				levelReadUInt(3);
			break;

			case 19:
				entityType = levelReadUInt(5);

				if (entityType != 0 && entityType != 2 &&
					entityType != 4 && entityType != 5 &&
					entityType != 7 && entityType != 9 &&
					entityType != 10 && entityType != 25)
				{
					if (level == 0)
					{
						if (entityType == 13 || entityType == 14)
						{
							tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							if (entityType == 25 || entityType == 27 || entityType == 10 || entityType == 19)
							{
								levelElementMapLayer.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
							}
							else
							{
								levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
							}
						}
					}
					else if (level == 6 &&
						(cellX >= 167 * tileWidth &&
						cellX <= 180 * tileWidth &&
						cellY >= 42 * tileHeight &&
						cellY <= 44 * tileHeight))
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));

					}
					else
					{
						if (level == 6 &&
							 entityType == 27)
						{
							// the tapestry is only remembered here, not added to a layer
							tapestryX = cellX;
							tapestryY = cellY;
							tapestryValue = entityType;
						}
						else if (level == 6 &&
							entityType == 28)
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));
						}
						else
						{
						   tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
						}
					}
				}
			break;

			case 20:
				levelReadUInt(1);
			break;

			case 21:
				entityType = levelReadUInt(2);

				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));

				if (entityType == 3)
				{
					necklaceAnimPlayer = new AnimPlayer(entities[1]);
					necklaceAnimPlayer.setAnimIndex(0);
					necklaceAnimPlayerX = (short)cellX;
					necklaceAnimPlayerY = (short)cellY;
				}
			break;

			// Doors
			case 22:

				entityType = levelReadUInt(3);
				LevelElement doorAdd = null;

				boolean isAutomatic = levelReadBoolean();

				if(level == 3 && subPage == 20 ||  entityType == 0 || entityType == 5)
				{
					break;
				}
				else if (entityType == 2)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 7);
					}
				}
				else if (entityType == 1)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(8), (short) cellX,	(short) cellY, (byte) 9);
						if (level == 3 && cellX >= 47 * tileWidth && cellX <= 48 * tileWidth &&
						cellY >= 37 * tileHeight && cellY <= 38 * tileHeight)
						{
							unlockDoorIds[0] = doorAdd;
						}
						else if (level == 3 && cellX >= 107 * tileWidth && cellX <= 108 * tileWidth &&
						cellY >= 51 * tileHeight && cellY <= 52 * tileHeight)
						{
							unlockDoorIds[1] = doorAdd;
						}
						else if (level == 6 && cellX >= 153 * tileWidth && cellX <= 154 * tileWidth &&
						cellY >= 21 * tileHeight && cellY <= 22 * tileHeight)
						{
							unlockDoorIds[0] = doorAdd;
						}
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 8);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else if (entityType == 5)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(10), (short) cellX,	(short) cellY, (byte) 11);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 10);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else if (entityType == 3)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(3), (short) cellX, (short) cellY, (byte)13);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(6), (short) cellX, (short) cellY, (byte)12);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else
				{
					doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte)0);
				}
				if (doorAdd != null) levelElementMapLayerBack.addElement(doorAdd);
				if (entityType == 1)
				{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(7), (short) cellX,
						(short) cellY, (byte) 0));
				}

				else if	(entityType == 5)
				{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(9), (short) cellX,
						(short) cellY, (byte) 0));
				}
			break;

			case 23:

				int type = levelReadUInt(16);

				levelElementMapLayerBack.addElement(new LevelElement((byte) 122, entities[3].getFrame(10), (short) cellX, (short) cellY, (byte)type));

			break;

			case 24:

				entityType = levelReadUInt(4);

				if (entityType == 3)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 4));
				}
				else if (entityType == 5)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 6));
				}
				else if (entityType == 1)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 4));
				}
				else if (entityType == 8 || entityType == 9)
				{
					tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 20));
				}
				else if (entityType == 7)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 21));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}

			break;

			case 25:
				entityType = levelReadUInt(3);
				if (entityType > 1)
				{
					if ((level == 3 && entityType == 2 &&
						cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						||
						(level == 0 && entityType == 2 &&
						cellX >= 29 * tileWidth && cellX < 35 * tileWidth &&
						cellY >= 65 * tileHeight && cellY < 75 * tileHeight))
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
					else levelElementLayer01.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[4].getFrame(entityType), cellX, cellY, 0);
				}

			break;

			case 26:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[5].getFrame(entityType), cellX, cellY, 0);
			break;

			case 27:

				entityType = levelReadUInt(5);

				switch (entityType)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
						levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						break;
					default:
						if (level == 2 || level == 4 || level == 5 || level == 7)
						{
							tilesLayer.staticEntitiesAdd(stones.getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							tilesLayer.staticEntitiesAdd(entities[6].getFrame(entityType), cellX, cellY, 0);
						}
						break;
				}

			break;

			case 28:
				entityType = levelReadUInt(3);

				if (level == 0)
				{
					if (entityType == 1)
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 29 * tileWidth && cellX < 35 * tileWidth &&
						cellY >= 65 * tileHeight && cellY < 75 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
					}
					else
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else if (level == 3)
				{
					if (entityType == 1)
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0));
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
					}
					else
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else if (level == 6)
				{
					if (entityType == 1)
					{
						if ((cellX >= 141*tileWidth && cellX <= 143*tileWidth && cellY >= 36*tileHeight && cellY <= 47*tileHeight) ||
						(cellX >= 205*tileWidth && cellX <= 207*tileWidth && cellY >= 36*tileHeight && cellY <= 47*tileHeight))
						{
							tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0));
						}
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), (short)cellX, (short)cellY, 0);
						}
					}
					else
					{
						tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), (short)cellX, (short)cellY, 0);
					}
				}
			break;

			case 29:
				levelReadUInt(0);
				levelElementMapLayer.addElement
					(
						new LevelElement
						(
							(byte) layerType,
							idleAngusAnimSet,
							(short) cellX,
							(short) cellY,
							(byte) 18,
							(short) 0
						)
					);
			break;

			case 30:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(entities[2].getFrame(entityType), cellX, cellY, 0);
			break;

			case 31:
				entityType = levelReadUInt(5);

				// the secret door frame is only remembered here, not added to the tiles layer
				if (entityType ==0 && cellX >= 212 * tileWidth &&
					cellX <= 213 * tileWidth &&
					cellY >= 48 * tileHeight &&
					cellY <= 50 * tileHeight)
				{
		   			secretDoorFrame = kitchenEntities[0].getFrame(entityType);
		   			secretDoorX = cellX;
		   			secretDoorY = cellY;
				}
				else
				{
					tilesLayer.staticEntitiesAdd(kitchenEntities[0].getFrame(entityType), cellX, cellY, 0);
				}
			break;

			case 32:
				entityType = levelReadUInt(3);
				int stateType = levelReadUInt(16);
				// 1000 in the level data stands for -1
				if (stateType == 1000) {
					stateType = -1;
				}
				if (level == 3)
				{
					levelElementLayer02.addElement(new LevelElement((byte) layerType, kitchenEntities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte)stateType));
				}
				else
				{
					levelElementLayer02.addElement(new LevelElement((byte) layerType, kitchenEntities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte)stateType));
				}
			break;

			case 33:

				entityType = levelReadUInt(4);

				if (entityType == 3)
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
				}


				if (entityType == 8)
				{
					tabletX = (short)cellX;
				}
			break;

			case 34:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[1].getFrame(entityType), cellX, cellY, 0);
			break;

			case 35:
				entityType = levelReadUInt(2);
				if (entityType == 2)
				{
					if ((cellX >= 36 * tileWidth && cellX <= 37 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight) ||
					(cellX >= 64 * tileWidth && cellX <= 65 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight) ||
					(cellX >= 87 * tileWidth && cellX <= 88 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight))
					{
						tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					}
					else
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 36:
				levelReadUInt(0);
			break;

			case 37:
				entityType = levelReadUInt(0);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
			break;

			case 38:
				entityType = levelReadUInt(1);
				levelElementStone70Layer.addElement(new LevelElement((byte) layerType, entities[5].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));

			break;
			case 39:
				entityType = levelReadUInt(1);
				levelElementStone50Layer.addElement(new LevelElement((byte) layerType, entities[6].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));

			break;
			case 40:
				entityType = levelReadUInt(2);
				if (entityType == 2)
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}

			break;

			case 41:
				entityType = levelReadUInt(2);
				levelElementLayer01.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 42:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(kitchenEntities[2].getFrame(entityType), cellX, cellY, 0);
			break;

			case 43:
				levelReadUInt(6);

				if (level == 7)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 61, (short) 100));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 61, (short) 100));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 47, (short) 100));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 47, (short) 100));
				}
			break;

			case 44:

				int moveWidth = levelReadUInt(16);
				int moveHeight = levelReadUInt(16);
				int followerId = levelReadUInt(16);
				int enemyType = levelReadUInt(16);
				int moveSpeed = levelReadUInt(16);
				boolean startInactive = levelReadBoolean();
				if(level == 3 && subPage == 20)
				{
					break;
				}

				if (pathFollower.isEmpty())
				{
					pathFollower.setSize(100);
				}

				if (pathFollower.elementAt(followerId) == null)
				{
					if (enemyType == 0)
					{
						pathFollower.setElementAt(new PathFollower(followerId,this,new AnimPlayer(animSetPathFollower)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 0;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if(startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 2) //Lord Machintosh
					{
						pathFollower.setElementAt(new PathFollower(followerId, this, new AnimPlayer(animSetPathFollowerLordMachintosh)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 2;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 3) //Lord MacGuffin
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerLordMacGuffin)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 3;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 4)//Lord Dingwall
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerLordDingWall)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 4;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 5)//Elinor bear
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerElinorBear)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 5;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 6;
						sop("ina bravecanvs:"+((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX);
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
				}
				PathFollower pf = (PathFollower)pathFollower.elementAt(followerId);
				sop("enemyType: "+enemyType);
				pf.setPath(cellX, cellY, moveHeight, moveWidth, moveSpeed);

			break;

			case 45:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
			break;

			case 46:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 47:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 48:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 49:

				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[4].getFrame(entityType), cellX, cellY, 0);

				if (entityType == 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			  break;

			case 50:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[5].getFrame(entityType), cellX, cellY, 0);
				if (entityType == 1)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
				break;

			case 51:
				int popUpWidth = levelReadUInt(16);
				int popUpHeight = levelReadUInt(16);
				int popUpId = levelReadUInt(16);
				popUpArea[popUpCounter] = new CollisionBox(cellX,cellY,tileWidth*popUpWidth,tileHeight*popUpHeight,3);
				popUpChk[popUpCounter][0] = (short) popUpId;
				popUpChk[popUpCounter][1] = 0;
				// column 1 marks pop-ups that start as already shown
				if (popUpId != 4 && popUpId != 14 && popUpId != 15 && popUpId != 9 && popUpId != 39)
				{
					popUpChk[popUpCounter][1] = 0;
				}
				else
				{
					popUpChk[popUpCounter][1] = 1;
				}
				switch (level)
				{
					case 0:
					case 3:
						if (popUpId == 60)
						{
							popUpChk[popUpCounter][1] = 1;
						}
						break;
					default:
						break;
				}
				if (startFromCheckPoint > 0 && popUpId == 60)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				if (startFromCheckPoint > 1 && popUpId == 61)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				if (startFromCheckPoint > 2 && popUpId == 62)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				popUpCounter++;
			break;

			case 52:
				entityType = levelReadUInt(2);
				if (level == 5)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  ravenAnimset, (short) cellX, (short) cellY, (byte) (entityType + 31), (short) cellX));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  ravenAnimset, (short) cellX, (short) cellY, (byte) (entityType + 31), (short) cellX));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[6], (short) cellX, (short) cellY, (byte) (entityType + 31), (short) 0));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[6], (short) cellX, (short) cellY, (byte) (entityType + 31), (short) 0));
				}
			break;

			case 53:
				int areaType = levelReadUInt(16);
				int areaWidth = levelReadUInt(16);
				int areaHeight = levelReadUInt(16);
				int areaValue = levelReadUInt(16);
				switch (areaType)
				{
					case 0:
						rectArea[rectAreaCounter] = new CollisionBox(cellX,cellY,tileWidth*areaWidth,tileHeight*areaHeight,3);
						rectAreaCounter++;
						break;
					case 1:
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entities[7].getFrameNumber() - 1), (short) cellX, (short) cellY, (byte) 16));
						break;
					case 2:
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entities[7].getFrameNumber() - 1), (short) cellX, (short) cellY, (byte) 17));
						break;
					case 3:
						levelElementMapLayerBack.addElement(new LevelElement((byte) 123, new CollisionBox(cellX,cellY,tileWidth*areaWidth,tileHeight*areaHeight,3), (short) cellX, (short) cellY, (byte) areaValue));
						break;
					default:
						break;
				}
			break;

			case 54:
				entityType = levelReadUInt(4);
				sop("y1: "+entityType);
				if (entityType == 0)
				{
					levelElementMountainLayer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (2*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 8)
				{
					levelElementStone50Layer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 9)
				{
					levelElementStone70Layer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (7*cellX/10), (short) cellY, (byte) 0));
				}
				else
				{
					levelElementRingLayer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 55:
				entityType = levelReadUInt(3);
				if (level == 4)
				{
					if (cellX >= 44 * tileWidth)
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 2));
					}
					else if (cellX >= 38 * tileWidth)
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 1));
					}
					else
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 0));
					}
					break;
				}
				if (level == 2)
				{
					rollingStoneSpawnX = (short) cellX;
					rollingStoneSpawnY = (short) cellY;
				}
				levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) (entityType + 1), (short) 0));
				levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) (entityType + 1), (short) 0));
			break;

			case 56:
				entityType = levelReadUInt(2);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, jungleEntities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 57:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(jungleEntities[5].getFrame(entityType), cellX, cellY, 0);
				levelElementCollisionLayer.addElement(new LevelElement((byte) layerType, jungleEntities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				if (jungleEntities[5].getFrame(entityType).getCollisionNumber() != 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType, jungleEntities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			break;

			case 58:
				entityType = levelReadUInt(3);
				if ((level == 2 || level == 4) && entityType == 3)
				{
					// only the witch's door position is kept
					WitchDoor[0] = cellX;
					WitchDoor[1] = cellY;
				}
				else if (level == 4 && entityType == 0 &&
					cellX >= 40 * tileWidth && cellX <= 41 * tileWidth &&
					cellY >= 5 * tileHeight && cellY <= 7 * tileHeight)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, jungleEntities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, jungleEntities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 59:
				entityType = levelReadUInt(3);
				if (level != 2 && level != 4 && level != 5 && level != 1 && level != 7)
				{
					levelElementLakeLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType > 2 && entityType <= 5)
				{
					levelElementStone50Layer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType > 5)
				{
					levelElementStone70Layer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (7*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 1)
				{
					levelElementRingLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 60:
				levelReadUInt(1);
				int switchType = levelReadUInt(16);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, kitchenEntities[3], (short) cellX, (short) cellY, (byte) 19, (short) switchType));
				// remember the element just added in the first free secret door switch slot
				if (switchType == 2)
				{
					if (secretDoorSwitch[0] == null)
					{
						secretDoorSwitch[0] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
					else if (secretDoorSwitch[1] == null)
					{
						secretDoorSwitch[1] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
					else if (secretDoorSwitch[2] == null)
					{
						secretDoorSwitch[2] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
				}
			break;

			case 61:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[8].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 62:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[8].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 63:
				int track = levelReadUInt(16);
				int pointIndex = levelReadUInt(16);
				if (track > maxTracks)
				{
					maxTracks = track;
				}
				if (level == 1)
				{
					tempTerrainVector.addElement(new PathPoint((byte) track, (byte) pointIndex, cellX + 24, cellY + 24));
				}
				else
				{
					tempTerrainVector.addElement(new PathPoint((byte) track, (byte) pointIndex, cellX + tileWidth / 2, cellY + tileHeight / 2));
				}
			break;

			case 64:
				levelReadUInt(4);
				int vispIndex = levelReadUInt(16);
				visp[vispIndex][0]= cellX;
				visp[vispIndex][1]= cellY;
				visp[0][2]= 1;
			break;

			case 65:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(jungleEntities[0].getFrame(entityType), cellX, cellY, 0);
			  break;

			case 66:
				levelReadUInt(0);
			break;

			default:
			break;
		}
	}

    public void drawPathFollower(Graphics g) {
        for (int i = 0; i < pathFollower.size(); i++) {
            if (pathFollower.elementAt(i) == null) {
                break;
            }
            if (((PathFollower) pathFollower.elementAt(i)).STATE_ACTIVE == true) {
                {
                    if (((PathFollower) pathFollower.elementAt(i)).enemy_type != 5) {
                        ((PathFollower) pathFollower.elementAt(i)).paintCharacter(g);
                    }
                }
            }

        }
    }

    public void drawElinorBear(Graphics g) {
        switch (level) {
            case 4:
                if (pathFollower.elementAt(0) != null) {
                    ((PathFollower) pathFollower.elementAt(0)).paintCharacter(g);
                }
                if (pathFollower.elementAt(1) != null) {
                    ((PathFollower) pathFollower.elementAt(1)).paintCharacter(g);
                }
                break;
            case 3:
            case 5:
            case 7:
                if (pathFollower.elementAt(0) != null && ((PathFollower) pathFollower.elementAt(0)).STATE_ACTIVE) {
                    ((PathFollower) pathFollower.elementAt(0)).paintCharacter(g);
                }
                break;
        }
    }

    public void paintDirectionalArrows(Graphics g) {
        for (int i = 0; i < pathFollower.size(); i++) {
            if (pathFollower.elementAt(i) == null) {
                break;
            }
            if (((PathFollower) pathFollower.elementAt(i)).STATE_ACTIVE == true) {
                ((PathFollower) pathFollower.elementAt(i)).paintDirectionalArrows(g);
            }
        }
    }

    public void activatePath() {
        if (level == 3) {

//*******Shift the path by -100
            ((PathPoint) terrainVector[16].elementAt(0)).y -= 100;
            levelElementMapLayerBack.addElement(new LevelElement((byte) 124,
                    entities[4].getFrame(entities[4].getFrameNumber() - 1),
                    (short) (((PathPoint) terrainVector[16].elementAt(0)).x),
                    (short) (((PathPoint) terrainVector[16].elementAt(0)).y),
                    (byte) 16));
        } else {
//****Shift the path by -100
            ((PathPoint) terrainVector[6].elementAt(0)).y -= 100;
            ((PathPoint) terrainVector[6].elementAt(1)).y -= 100;
        }
    }

    public void activateGaurds() {
        for (int i = 0; i < pathFollower.size(); i++) {
            if (pathFollower.elementAt(i) == null) {
                break;
            }
            //*****activate the guards in the level*****
            if ((i != 1 && level == 0) || (i != 4 && level == 3)) {
                ((PathFollower) pathFollower.elementAt(i)).STATE_ACTIVE = true;
            }
        }
    }

    public void drawKids(Graphics g) {
        switch (level) {
            case 0:
                elinorAnimOver = elinorAnimPlayer.update(msElapsed);
                for (int i = 0; i < 3; i++) {
                    boolean animOver = kidAnimPlayer[i].update(msElapsed);

                    if (kidArray[i][2] == 23) {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 0);
                    } else if (kidArray[i][2] == 22) {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 2);
                    } else {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 0);
                    }

                    if (animOver == false) {
                        if (kidArray[i][2] == 0) {
                            switch (BraveCanvas.nextInt(3)) {
                                case 0:
                                    kidAnimPlayer[i].setAnimIndex(5);
                                    break;
                                case 1:
                                    kidAnimPlayer[i].setAnimIndex(3);
                                    break;
                                case 2:
                                    kidAnimPlayer[i].setAnimIndex(2);
                                    break;
                            }
                        } else {
                            switch (BraveCanvas.nextInt(2)) {
                                case 0:
                                    kidAnimPlayer[i].setAnimIndex(0);
                                    break;
                                case 1:
                                    kidAnimPlayer[i].setAnimIndex(1);
                                    break;
                            }
                        }
                    }

                    if (kidArray[i][2] == 0 && (merida.currentTrack == 0 || previousValidTrack == 0) && elinorCurrState != 30 && followElinor == false) {
                        if (Math.abs(merida.currentX + tilesLayer.viewWindowGetX() - kidArray[i][0]) < 66) {
                            followMerida = true;
                        }

                    } else if (merida.currentTrack != 0 && previousValidTrack != 0 && followElinor == false) {
                        kidArray[i][2] = 0;
                        followMerida = false;
                    }
                }

                //************************ elinor bear starts here*******
                if (elinorCurrState == 0 || elinorCurrState == 30) {
                    elinorAnimPlayer.paint(g, elinorX - tilesLayer.viewWindowGetX(), elinorY - tilesLayer.viewWindowGetY(), 2);
                } else if (elinorCurrState == 29) {
                    elinorAnimPlayer.paint(g, elinorX - tilesLayer.viewWindowGetX(), elinorY - tilesLayer.viewWindowGetY(), 2);
                    // kids drawn on top of Elinor
                    kidAnimPlayer[0].paint(g, elinorX - 22 - tilesLayer.viewWindowGetX(), elinorY - elinorAnimPlayer.getHeight(0) + kidAnimPlayer[0].getHeight(0) + 10 - tilesLayer.viewWindowGetY(), 0);
                    kidAnimPlayer[1].paint(g, elinorX - tilesLayer.viewWindowGetX(), elinorY - elinorAnimPlayer.getHeight(0) + kidAnimPlayer[1].getHeight(0) + 10 - tilesLayer.viewWindowGetY(), 0);
                    kidAnimPlayer[2].paint(g, elinorX + 22 - tilesLayer.viewWindowGetX(), elinorY - elinorAnimPlayer.getHeight(0) + kidAnimPlayer[2].getHeight(0) + 10 - tilesLayer.viewWindowGetY(), 0);
                } else if (elinorCurrState == 27) {
                    elinorAnimPlayer.paint(g, elinorX - tilesLayer.viewWindowGetX(), elinorY - tilesLayer.viewWindowGetY(), 2);
                } else if (elinorCurrState == 28) {
                    elinorAnimPlayer.paint(g, elinorX - tilesLayer.viewWindowGetX(), elinorY - tilesLayer.viewWindowGetY(), 0);
                }


                // when merida is near elinor on the ground track
                if ((Math.abs(merida.currentX + tilesLayer.viewWindowGetX() - elinorX) < 150) && (merida.currentTrack == 0 || previousValidTrack == 0) && followElinor == false) {
                    if (isTutorial == true || conversationflag == true || subPage == 20) {
                        elinorCurrState = 0;
                        elinorAnimPlayer.setAnimIndex(1);
                    }

                    if (followMerida == true || conversationflag == true || subPage == 20) {
                        if (conversationflag != true) {
                            elinorCurrState = 0;
                            followElinor = true;

                            followMerida = false;
                            elinorAnimPlayer.setAnimIndex(1);
                            kidArray[0][2] = 23;
                            kidArray[1][2] = 23;
                            kidArray[2][2] = 23;
                        }
                    } else {

                        elinorCurrState = 29;
                        elinorAnimPlayer.setAnimIndex(2);
//this code checks whether the kids are near
                        for (int i = 0; i < kidArray.length; i++) {

                            if (Math.abs(kidArray[i][0] - elinorX) < 350) {
                                elinorCurrState = 0;
                                followElinor = false;
                                followMerida = true;
                                elinorAnimPlayer.setAnimIndex(1);

                                break;
                            }
                        }
                    }
                } else if (elinorAnimOver == false && followElinor == false && conversationflag == false && subPage != 20) {

                    switch (BraveCanvas.nextInt(2)) {
                        case 0:
                            elinorCurrState = 29;
                            elinorAnimPlayer.setAnimIndex(2);
                            break;
                        case 1:
                            elinorCurrState = 0;
                            elinorAnimPlayer.setAnimIndex(1);
                            break;

                    }
                }
                if (followMerida || followElinor) {
                    if ((isTutorial == false || drawObjective == true) && elinorX < 5000) {
                        updateKids();
                    }
                }
                break;

            case 3:
                for (int i = 0; i < 3; i++) {
                    boolean animOver = kidAnimPlayer[i].update(msElapsed);
                    if (kidArray[i][2] == 23) {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 0);
                    } else if (kidArray[i][2] == 22) {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 2);
                    } else {
                        kidAnimPlayer[i].paint(g, kidArray[i][0] - tilesLayer.viewWindowGetX(), kidArray[i][1] - tilesLayer.viewWindowGetY(), 0);
                    }


                    if (animOver == false) {
                        if (kidArray[i][2] == 0) {
                            switch (BraveCanvas.nextInt(3)) {
                                case 0:
                                    kidAnimPlayer[i].setAnimIndex(5);
                                    break;
                                case 1:
                                    kidAnimPlayer[i].setAnimIndex(3);
                                    break;
                                case 2:
                                    kidAnimPlayer[i].setAnimIndex(2);
                                    break;
                            }
                        } else {
                            switch (BraveCanvas.nextInt(2)) {
                                case 0:
                                    kidAnimPlayer[i].setAnimIndex(0);
                                    break;
                                case 1:
                                    kidAnimPlayer[i].setAnimIndex(1);
                                    break;
                            }
                        }
                    }

                    if ((merida.currentTrack == kidTrack || previousValidTrack == kidTrack) && followSwitch == false) {
                        if (Math.abs(merida.currentX + tilesLayer.viewWindowGetX() - kidArray[i][0]) < 66) {
                            followMerida = true;
                            if (startFromCheckPoint < 2) {
                                drawGameSaved = true;
                                showGameSaved = true;
                                startFromCheckPoint = 2;
                            }
                            if (!mapPanningAtEntity && !mapPanningWithCastelGard && !mapPanningWithMotherBear) {
                                if (currentTutorialPopup != 45) {
                                    currentTutorialPopup = 45;
                                    isTutorial = true;
                                    showObjective = true;
                                    drawObjective = true;
                                }
                            }
                        }

                    } else if (merida.currentTrack != kidTrack && previousValidTrack != kidTrack && followSwitch == false) {
                        kidArray[i][2] = 0;
                        followMerida = false;
                    }
                    if (kidArray[i][0] >= ((220) * tileWidth) && followSwitch == false) {
                        followMerida = false;
                        followSwitch = true;
                        kidArray[0][2] = 23;
                        kidArray[1][2] = 23;
                        kidArray[2][2] = 23;
                        break;
                    }
                }
                if (followMerida || followSwitch) {
                    if ((isTutorial == false || drawObjective == true) && ((PathFollower) pathFollower.elementAt(3)).detected == false) {
                        updateKids();
                    }
                }
                break;
        }
    }

    public void updateKids() {
        //************UPDATING KIDS*****************
        if (followMerida) {
            for (int i = 0; i < 3; i++) {
                if ((merida.currentState == 1)
                        || (merida.currentState == 3)
                        || (merida.currentState == 14)
                        || (merida.currentState == 8)
                        || (merida.currentState == 10)) {
                    if ((merida.currentX + tilesLayer.viewWindowGetX()) + ((3 - i) * 22) <= (kidArray[i][0])) {
                        kidArray[i][2] = 22;
                    } else if ((merida.currentX + tilesLayer.viewWindowGetX()) + ((3 - i) * 22) >= (kidArray[i][0])) {
                        kidArray[i][2] = 23;
                    } else {
                        kidArray[i][2] = 0;
                    }
                } else {
                    if ((merida.currentState == 2)
                            || (merida.currentState == 4)
                            || (merida.currentState == 15)
                            || (merida.currentState == 9)
                            || (merida.currentState == 12)) {
                        if ((merida.currentX + tilesLayer.viewWindowGetX()) - 22 * ((2 - i) + 1) <= kidArray[i][0]) {
                            kidArray[i][2] = 22;
                        } else if ((merida.currentX + tilesLayer.viewWindowGetX()) - 22 * ((2 - i) + 1) >= kidArray[i][0]) {
                            kidArray[i][2] = 23;
                        } else {
                            kidArray[i][2] = 0;
                        }
                    } else if ((merida.currentState == 21)
                            || (merida.currentState == 22)) {
                        // walk towards the nearer of the two points
                        if (Math.abs(kidArray[i][0] - (171 * tileWidth))
                                < Math.abs(kidArray[i][0] - (216 * tileWidth))) {
                            if (kidArray[i][0] > ((171 * tileWidth) + (22 * i))) {
                                kidArray[i][2] = 22;
                            } else {
                                kidArray[i][2] = 0;
                            }
                        } else if (kidArray[i][0] < ((216 * tileWidth) - (22 * i))) {
                            kidArray[i][2] = 23;
                        } else {
                            kidArray[i][2] = 0;
                        }
                    } else {
                        if (merida.currentState == 0
                                || merida.currentState == 13) {
                            if (Math.abs(kidArray[i][0] - (merida.currentX + tilesLayer.viewWindowGetX())) < 22 * (3 - i)) {
                                kidArray[i][2] = 0;
                            } else if (kidArray[i][0] < (merida.currentX + tilesLayer.viewWindowGetX())) {
                                kidArray[i][2] = 23;
                            } else {
                                kidArray[i][2] = 22;
                            }
                        }
                    }
                }
                if (merida.currentState != 8
                        && merida.currentState != 9
                        && merida.currentState != 10
                        && merida.currentState != 12) {
                    switch (kidArray[i][2]) {
                        case 22:
                            kidArray[i][0] -= (merida.step == 0 ? 3 : merida.step);
                            break;
                        case 23:
                            kidArray[i][0] += (merida.step == 0 ? 3 : merida.step);
                            break;
                    }
                }
            }
        } //*** Level 0 Related Update**********
        else if (followElinor) {
            //******elinor bear code start here*******
            if (elinorCurrState == 30) {
                if (elinorAnimPlayer.update(msElapsed) == false) {
                    elinorCurrState = 28;
                    elinorAnimPlayer.setAnimIndex(0);
                    kidArray[0][2] = 23;
                    kidArray[1][2] = 23;
                    kidArray[2][2] = 23;
                }
            }
            if (elinorCurrState == 28) {
                canPickUpNecklace = true;
                elinorX += elinorStepX;
                if (isTutorial == false && objectsCollected < 4) {
                    isTutorial = true;
                    drawObjective = true;
                    showObjective = true;
                    objY = objStartY;
                    objX = objStartX;
                    currentTutorialPopup = 8;
                }
            }
            for (int i = 0; i < 3; i++) {
                if (kidArray[i][2] == 23) {
                    kidArray[i][0] += elinorStepX;
                }

                if (Math.abs(kidArray[i][0] - elinorX) < 2 * tileWidth && elinorCurrState != 28 && elinorCurrState != 30) {
                    elinorCurrState = 30;
                    elinorAnimPlayer.setAnimIndex(1);
                    kidArray[0][2] = 0;
                    kidArray[1][2] = 0;
                    kidArray[2][2] = 0;
                }
            }
            // ************Elinor bear code ends here*******
        } 
        else if (followSwitch) {
            for (int i = 0; i < 3; i++) {
                if (kidArray[i][2] == 23) {
                    kidArray[i][0] += 5;
                }
                if (kidArray[i][0] > ((226 * tileWidth) + (switchGap * (2 - i)))) {
                    kidArray[i][2] = 0;
                    chkCollisionWithSwitch(kidArray[i][0]);
                }
            }
        }
    }

    public boolean chkCollisionWithSwitch(int myX) {
        for (int i = 0; i < secretDoorSwitch.length; i++) {
            CollisionBox collBox[] = new CollisionBox[secretDoorSwitch[i].frame.getCollisionNumber()];
            for (int j = 0; j < collBox.length; j++) {
                collBox[j] = new CollisionBox();
            }
            secretDoorSwitch[i].frame.getCollisionBoxes(0, collBox);
            collBox[0].translate(secretDoorSwitch[i].x, secretDoorSwitch[i].y);

            if (myX > collBox[0].x) {
                if (myX < (collBox[0].x + collBox[0].width)) {
                    secretDoorSwitch[i].animPlayer.setAnimIndex(1);
                    if (i == 2 && !mapPanningAtEntity && !mapPanningWithMotherBear && !mapPanningWithCastelGard && !afterPanning) {
                        afterPanning = true;
                        mapPanStartX = (short) tilesLayer.viewWindowGetX();
                        mapPanStartY = (short) tilesLayer.viewWindowGetY();
                        counterFactor = 10;
                        panFactor = 10;
                        panEntity_Id = 2;
                        panEntity_X = (short) (PAN_TO[level][panEntity_Id][0] * tileWidth);
                        panEntity_Y = (short) (PAN_TO[level][panEntity_Id][1] * tileHeight);

                        if (mapPanStartX < panEntity_X) { // view is left of the target
                            meridaHorizontalSide = 1;
                        } else if (mapPanStartX > panEntity_X) {
                            meridaHorizontalSide = 2;
                        } else {
                            meridaHorizontalSide = 0;
                        }

                        if (mapPanStartY > panEntity_Y) // view is below the target
                        {
                            meridaVerticalSide = 4;
                        } else if (mapPanStartY < panEntity_Y) {
                            meridaVerticalSide = 3;
                        } else {
                            meridaVerticalSide = 0;
                        }

                        if (panEntity_Id == 2) {
                            mapDelayLimit = 0; // to add delay to panning of the Map
                            mapDelay = true;
                        }
                        mapPanningAtEntity = true;
                        mapPanningState = 6;
                        activatePath();
                    }
                }
            }
        }
        return false;
    }

    public void inintializeKidVariables() {
        switch (level) {
            case 0:
                kidAnimSet = Resources.getAnimSet(2053);
                kidAnimSet.setGobs(Resources.getGobs(2062));

                elinorAnimSet = Resources.getAnimSet(2051);
                elinorAnimSet.setGobs(Resources.getGobs(2060));
                elinorAnimPlayer = new AnimPlayer(elinorAnimSet);
                elinorAnimPlayer.setAnimIndex(1);

                elinorX = (165 * tileWidth);
                elinorY = ((PathPoint) terrainVector[0].elementAt(terrainVector[0].size() - 1)).y;

                for (int i = 0; i < 3; i++) {
                    kidArray[i][0] = (93 * tileWidth) + (i * 22);
                    kidArray[i][1] = ((PathPoint) terrainVector[0].elementAt(terrainVector[0].size() - 1)).y;
                    kidArray[i][2] = 0;
                    kidArray[i][3] = 0;
                    kidAnimPlayer[i] = new AnimPlayer(kidAnimSet);
                    kidAnimPlayer[i].setAnimIndex(3);
                }
                break;
            case 3:
                switchGap = 32;
                kidTrack = 6;
                kidAnimSet = Resources.getAnimSet(2053);
                kidAnimSet.setGobs(Resources.getGobs(2062));
                for (int i = 0; i < 3; i++) {
                    kidArray[i][0] = (155 * tileWidth) + (i * 22);
                    kidArray[i][1] = ((PathPoint) terrainVector[kidTrack].elementAt(terrainVector[0].size() - 1)).y;
                    kidArray[i][2] = 0;
                    kidArray[i][3] = 0;
                    kidAnimPlayer[i] = new AnimPlayer(kidAnimSet);
                    kidAnimPlayer[i].setAnimIndex(3);
                }
                break;
        }
    }

    public boolean collision(int myX, int myY, int myWidth, int myHeight, int targetX, int targetY, int targetWidth, int targetHeight) {
        if ((myX + myWidth) >= targetX
                && (targetX + targetWidth) >= myX
                && (myY + myHeight) >= targetY
                && (targetY + targetHeight) >= myY) {
            return true;
        }
        return false;
    }

	// Mode 0 loads the saved progress from store 0, mode 1 writes it back.
	public void saveData(int mode) {

		if (mode == 0) {

			byteArraySourceData = dataPersistenceLoadFromStore(0);
			byteArraySourceOffset = 0;

			if (byteArraySourceData != null) {

				lastAd = (byteArrayReadString());
				if ("0".equals(lastAd)) {
					lastAd = "999";
				}
				unlockedLevel = (byte) byteArrayReadInt();

				rmsContinue = byteArrayReadBoolean();
				rmsLevel = (byte) byteArrayReadInt();
				rmsStartFromCheckPoint = (byte) byteArrayReadInt();
			} else {
				unlockedLevel = 0;

				rmsContinue = false;
				rmsLevel = 0;
				rmsStartFromCheckPoint = 0;

			}
			byteArraySourceData = null;

		} else if (mode == 1) {

			byteArrayTargetData = new byte[256];
			byteArrayTargetOffset = 0;

			byteArrayWriteString(lastAd);
			byteArrayWriteInt(unlockedLevel);

			byteArrayWriteBoolean(rmsContinue);
			byteArrayWriteInt(rmsLevel);
			byteArrayWriteInt(rmsStartFromCheckPoint);
			dataPersistenceSaveToStore(0, byteArrayTargetData);
			byteArrayTargetData = null;
		}

	}
}

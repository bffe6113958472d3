import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Frame;
import jg.JgCanvas;
import jg.util.text.RichFont;

public class BraveCanvas extends JgCanvas implements BraveConstants{

    public RichFont fontNormalText;
    public static byte level = 6;
    public static boolean drawPath = false, panMapFreely = false, drawMeridaCollisionBoxes=false, drawLevelElementCollisionBoxes = false, isTutorial=true;
    public AnimSet directionArrowAnimSet;
    public AnimPlayer directionArrowAnimPlayer,directionArrowAnimPlayer1;
    public static int msElapsed;
    boolean drawGameSaved =false;
    static byte gameState;
    public static short interactableObjectAt = -1;
    public static String interactableHeading;
    public static String interactableMessage;
    public static short interactableMessageX, interactableMessageY;
    public static boolean tabletDetected = false;
    static byte shotArrowCounter, shotArrowAngle, showArrowBlast;
    static boolean shotArrowRightDirection, morduDead;
    static short shotArrowPositionX, shotArrowPositionY;
    public static byte objectsCollected;
    public static AnimPlayer necklaceAnimPlayer;
    public static short necklaceAnimPlayerX, necklaceAnimPlayerY;

    public static byte meridaTelportingState;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimPlayer levelElementIndicationAnimPlayer;
    public static AnimSet hudIcon;
    public static AnimPlayer VispAnimPlayer, VispAnimPlayer1;
    public static int currentVisp;
    public static AnimPlayer WitchDoorAnimPlayer;
    public static AnimPlayer ArrowBlastAnimPlayer;

    public static AnimSet arrowsAnimSet;
    public static AnimPlayer ElinorBearAnimPlayer;
    public static int ElinorX;
    public static AnimSet[] entities;

    public static int secretDoorX, secretDoorY;
    public static Frame secretDoorFrame;
    public static boolean secretDoorOpen;
    public static byte secretDoorCounter;
    public static Image pauseImg;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    boolean mapPanningWithCastelGard = false;
    static byte mapPanningState = 0;

    static short mapPanStartX = 0, counterFactor = 0;
    public static boolean conversationflag = false;

    short currentConversationtxt = 0;
    public static short subPage = 0;
    public AnimSet tapestryAnimSet;
    boolean flashOut = false;
    public boolean shakeEffect = false;
    public int shake_counter = 50;
    public short rollingStoneSpawnX;
    public short rollingStoneSpawnY;
    public boolean level2RollingStoneAdded;
    public static boolean ropeArrowUnlocked = false;
    public static boolean elinorInScreenFlag = false;
    public static short cinemaScopeCounter = 0;
    boolean  drawObjective;
    static boolean morduActivated;
    int tileWidth;
    CellLayer tilesLayer;
    int[][] visp;
    int[] WitchDoor;
    public static Vector pathFollower;
    Vector levelElementLayer01, levelElementLayer02, levelElementLakeLayer, levelElementStone50Layer, levelElementStone70Layer, levelElementMountainLayer, levelElementRingLayer, levelElementMapLayerBack, levelElementMapLayer, levelElementFrontLayer, levelElementAnimationCollisionLayer;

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

                    int subvar = 0;
                    boolean isActive = ElinorBearAnimPlayer.update(msElapsed);
                    if ((ElinorBearAnimPlayer.getAnimIndex() != 0 && ElinorBearAnimPlayer.getAnimIndex() != 1 || !isActive)) {
                        ElinorBearAnimPlayer.setAnimIndex(0);
                    }
                    //run forward
                    if (ElinorX - tilesLayer.viewWindowGetX() < 240) {
                        if (ElinorBearAnimPlayer.getAnimIndex() != 1) {
                            ElinorBearAnimPlayer.setAnimIndex(1);
                        }
                        ElinorX = ElinorX + 1;
                    }


                    ElinorBearAnimPlayer.paint(g, (ElinorX - tilesLayer.viewWindowGetX()), merida.currentY + 5, 2);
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
}

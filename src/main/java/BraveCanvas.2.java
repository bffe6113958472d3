import java.util.Vector;

import jg.AnimPlayer;
import jg.CellLayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

public class BraveCanvas extends JgCanvas implements BraveConstants {
    // ///////////////////////VARIABLE DECLARATIONS///////////////
    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean isTutorial = true;
    public static int msElapsed;
    int oldViewWindowGetX, oldViewWindowGetY;
    static byte gameState;
    static int lvl2WinX = 4080;

    short tempPopUp = 0;
    boolean drawGameSaved = false;
    public long popUpMySecond;
    public long popUpTimer = 200;
    static byte shotArrowCounter;
    static boolean shotArrowRightDirection;
    static short shotArrowPositionX;
    static short shotArrowPositionY;
    static byte shotArrowAngle;
    int angusSpeed;
    public static boolean autoWalk;
    public static boolean snapToTrack = true;
    public static boolean releaseKeys = false;
    public static byte objectsCollected;
    public static Vector[] terrainVector;
    public static byte cameraTrack;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimPlayer WitchDoorAnimPlayer;
    public static int saveImageStartY;
    public static int objStartY;
    public static int objStartX;

    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    public static boolean blockFire;
    boolean down = false;
    boolean up = false;
    boolean stopPanning = false;
    boolean mapPanningWithCastelGard = false;
    public static boolean conversationflag = false;
    short currentConversationtxt = 0;
    short startConversationtxt = 0;
    short endConversationtxt = 0;
    public static short subPage = 0;
    boolean conversationOver = false;
    boolean drawObjective;
    boolean showObjective;
    int objY;
    int objX;
    int saveX, saveY;
    boolean showGameSaved;
    int tileWidth;
    CellLayer tilesLayer;
    CollisionBox rectArea[];
    CollisionBox popUpArea[];
    short[][] popUpChk;

    public static Vector pathFollower;
    Vector levelElementAnimationCollisionLayer;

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
                    boolean condition1 = gameState == 0;
                    boolean condition2 = gameState == 1;

                    if (condition1 || condition2 || mapPanningWithMotherBear) {
                        if (condition1)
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
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 9 : -9);
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 25 : -25);
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 24 : -24);
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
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
                    boolean condition1 = gameState == 0;
                    boolean condition2 = mapPanningWithCastelGard;
                    boolean condition3 = mapPanningWithMotherBear;

                    if ((condition1 || condition2 || condition3) && !mapPanningAtEntity) {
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
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 9 : -9);
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 25 : -25);
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 24 : -24);
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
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
                    boolean condition1 = gameState == 0;

                    if (condition1) {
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
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 9 : -9);
                                shotArrowPositionY -= 27;
                                break;
                            case 1:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 20;
                                break;
                            case 2:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 10;
                                break;
                            case 3:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
                                shotArrowPositionY -= 0;
                                break;
                            case 4:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 24 : -24);
                                shotArrowPositionY += 7;
                                break;
                            case 5:
                                shotArrowPositionX += (short) (shotArrowRightDirection ? 20 : -20);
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
                boolean val = WitchDoorAnimPlayer.update(msElapsed);
                if (WitchDoorAnimPlayer.getAnimIndex() != 1) {
                    WitchDoorAnimPlayer.setAnimIndex(1);
                }
                releaseKeys = true;

                if (val == false && WitchDoorAnimPlayer.getAnimIndex() == 1 && !conversationflag) {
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
            PathFollower pthFollower = (PathFollower) ((Vector) pathFollower).elementAt(0);
            if (pthFollower.currIndex == 6) {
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
                                tempPopUp = (short) i;

                                isTutorial = true;
                                switch (level) {
                                    case 0:  //so that popups will not occur again.
                                        if (currentTutorialPopup != 12) {
                                            popUpChk[tempPopUp][1] = 1;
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
                                        popUpChk[tempPopUp][1] = 1;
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
}

import java.util.Vector;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {

    public static BraveInterface braveInterface;

    boolean interfaceFlag;
    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean cheatsMenuOn = false;
    public static boolean panMapFreely = false;
    public static boolean isTutorial = true;
    int page = 0;
    static byte gameState;
    public static short interactableObjectAt = -1;
    public static short interactableObstacleAt = -1;
    public static boolean isOnInteractableObstacle = false;
    public static boolean stopPushing = false;
    public static boolean tabletDetected = false;
    public static Vector moveTheseToo;
    static boolean morduDead;
    int angusSpeed;
    byte lastKeyPressed, continuousKeyPressedCounter;
    boolean fromGame;
    public static byte autoWalkCounter = 0;
    public short momentumCounter;
    public static boolean autoWalk;
    public static short autoWalkDistance; // negitive for left, positive for right
    public static boolean autoWalkFacingRightAtEnd;
    public static byte autoWalkStateAtEnd;
    public static byte autoWalkAnimIndexAtEnd;
    public static byte bowAttackAngle;
    public static short exactPointToMove;
    public static boolean useExactPointToMove;
    public static boolean releaseKeys = false;
    public static byte releaseKeysCounter = 10;
    public static byte fireKeyPressed;
    public static boolean swordUsed, arrowUsed, continousSwordUsed, continousArrowUsed;
    boolean walkDown = false;
    public static LevelElement paintAnimPlayerDoor;
    public static byte meridaTelportingState;
    public static Vector[] terrainVector;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimSet[] entities;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    public static boolean blockFire;
    short heightfactor = 50;
    static short meridaPositionLimitX = 80;
    short meridaPositionLimitY = 133;
    boolean down = false, up = false;
    boolean mapPanningWithCastelGard = false;
    static byte mapPanningState = 0;
    static short mapPanStartX = 0, mapPanStartY = 0;
    static byte meridaHorizontalSide = 0, meridaVerticalSide = 0;
    static short panningGaurdId = 0, panningGaurdStartPoint = 0, panningGaurdEndPoint = 0, counterFactor = 0, panFactor = 0;
    boolean startingPan = false;
    short panEntity_X = 0, panEntity_Y = 0, mapDelayLimit = 0;
    boolean mapDelay = false;
    public static boolean conversationflag = false;
    boolean conversationAtStart = false, conversationBeforLevelPage = false;
    boolean tapestryAnimOver = false, levelAnimOver = false;
    short currentConversationtxt = 0, startConversationtxt = 0, endConversationtxt = 0;
    short tapestryCounter = 0;
    public static short subPage = 0;
    boolean flashOut = false;
    boolean changeArrow = false;
    short gameOverCloseCounter;
    public static boolean ropeArrowUnlocked = false;
    public static boolean elinorInScreenFlag = false;
    public static short cinemaScopeCounter = 0;
    boolean drawObjective;
    int tileWidth, tileHeight;
    CellLayer tilesLayer;
    public static int tapestryX, tapestryY, tapestryValue;
    Vector levelElementMapLayerBack;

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
}

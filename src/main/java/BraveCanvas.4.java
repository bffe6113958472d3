import java.util.Vector;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

public class BraveCanvas extends JgCanvas implements BraveConstants {

    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean isTutorial = true;
    public static short interactableObjectAt = -1;
    public static short hidablePlaceAt = -1;

    //Merida Position specifics
    public static short interactableObstacleAt = -1;
    public static short interactableObstacleHeight = -1;
    public static boolean isOnInteractableObstacle = false;
    public static boolean canPickUpNecklace = false;
    public static boolean hideFromRight = false;
    public static boolean stopPushing = false;
    public static String interactableHeading;
    public static String interactableMessage;
    public static short interactableMessageX, interactableMessageY;
    public static short tabletX;
    public static boolean tabletDetected = false;
    public static Vector moveTheseToo;
    //doors
    public static boolean doorCollision;
    public static short autoWalkDistance;
    public static boolean autoWalkFacingRightAtEnd;
    public static short exactPointToMove;
    public static boolean releaseKeys = false;
    public static byte objectsCollected;
    public static LevelElement paintAnimPlayerDoor;
    public static LevelElement paintAnimPlayerDoorLast;
    public static byte meridaTelportingState;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimSet[] entities;
    static short waittingCounter;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    boolean stopPanning = false;
    int tempLimitB = 0;
    static byte mapPanningState = 0;
    static short mapPanStartX = 0;
    static short mapPanStartY = 0;
    static byte meridaHorizontalSide = 0;
    static byte meridaVerticalSide = 0;
    static short panningGaurdId = 0;
    static short panningGaurdStartPoint = 0;
    static short panningGaurdEndPoint = 0;
    static short counterFactor = 0;
    static short panFactor = 0;
    short panEntity_X = 0;
    short panEntity_Y = 0;
    short panEntity_Id = 0;
    short mapDelayLimit = 0;
    boolean mapDelay = false;
    public static boolean conversationflag = false;
    public static short subPage = 0;
    boolean drawObjective;
    boolean showObjective;
    int tileWidth, tileHeight;
    //Our main level
    CellLayer tilesLayer;
    public static LevelElement[] unlockDoorIds;
    public static Vector pathFollower;
    public int elinorX;
    public boolean followMerida = false;
    Vector levelElementMapLayerBack;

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
                    int a1 = ((colliders[i1].x + colliders[i1].width - (elinorX - tilesLayer.viewWindowGetX() - 25)));
                    if (a1 > 0 && level == 0) {
                        merida.currentX -= a1;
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
                                                                int a = (colliders[i1].x + colliders[i1].width) - collisionboxes[i3].x;
                                                                merida.currentX -= a;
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
                                                                int a = (collisionboxes[i3].x + collisionboxes[i3].width) - (colliders[i1].x);
                                                                merida.currentX += a;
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
                                                            tempLimitB = (curr.x + 160);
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
                                        int a;
                                        if (merida.currentWeapon == 0 && merida.currentState == 23) {
                                            if (curr.keyInfo == 5) {
                                                a = merida.currentX - (curr.x - tilesLayer.viewWindowGetX());
                                            } else {
                                                a = merida.currentX - (collisionboxes[i3].x + collisionboxes[i3].width / 2);
                                            }
                                        } else {
                                            a = (colliders[i1].x - collisionboxes[i3].x);
                                        }
                                        if (a < 0) {

                                            a = (colliders[i1].x + colliders[i1].width) - collisionboxes[i3].x;
                                            merida.currentX -= a;
                                            releaseKeys();
                                        } else {
                                            a = (collisionboxes[i3].x + collisionboxes[i3].width) - (colliders[i1].x);
                                            merida.currentX += a;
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

}

import java.util.Vector;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {

    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean panMapFreely = false;
    public static boolean isTutorial = true;
    public static byte panMapFreelySpeed = 10;
    static byte gameState;
    static int lvl2WinX = 4080;
    public static Vector terrainVector[];
    public static byte cameraTrack;
    public static Merida merida;
    public static short caughtByCurrentX;
    public static int mapStatrX;
    int mapPanningLimitA = 0, mapPanningLimitB, mapPanningLimitC, mapPanningLimitD = 0;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    static short meridaPositionLimitX = 10 * 8;
    short meridaPositionLimitY = 16 * 8 + 5;
    short distanceY = 0;
    boolean down = false, up = false, stopPanning = false, stopUpDownPanning = false;
    int tempLimitB = 0;
    public static short caughtDistanceX = 0;
    short coughtPanningWidthFactor = 15,
            coughtDelay = 0;
    boolean mapPanningWithCastelGard = false;
    static short panningGaurdId = 0;
    public static boolean allowPanTillEnd = false;
    byte jumpOffset;
    public static boolean conversationflag = false;
    short endConversationtxt = 0;
    public static short subPage = 0;

    boolean drawObjective;

    boolean showObjective;

    int tileWidth;
    int tileHeight;
    int columnCount;
    int rowCount;

    CellLayer tilesLayer;
    public static Vector pathFollower;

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
                    
                    mapPanningLimitB = Math.max(1000, tileWidth * 170);
                    mapPanningLimitA = 0;
                    mapPanningLimitC = Math.max(950, tileHeight * rowCount);
                    mapPanningLimitD = 0;

                    if (previousValidTrack == 0) {
                        mapPanningLimitA = 67 * tileWidth;
                    }
                    if (mapPanningWithCastelGard) {
                        panToGaurd();
                    } else if (gameState == 6 && !mapPanningWithCastelGard) {
                        if (caughtDistanceX > 0) {
                            if (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor <= caughtByCurrentX + caughtDistanceX / 2) {
                                //Left to Right
                                merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10;
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            }
                        } else if (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor >= caughtByCurrentX + caughtDistanceX / 2) {
                            //Right to Left 
                            merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10;
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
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

                            if (!stopPanning && merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitB - 240) {
                                if (!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitB) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;
                            }
                        }

                        if ((!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitB) && merida.currentX > meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() < mapPanningLimitB - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                                merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                            }
                        }
                    } else if (!merida.facingRight && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX < 240 - meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                                merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                            }
                        }
                    }
                    if (down && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitC - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithCastelGard) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitD) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitD) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitD));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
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
                        tempLimitB = 2448;
                    }

                    mapPanningLimitB = level == 5?(tempLimitB):Math.max(1000, tileWidth * columnCount);//Limits comes from the map size
                    mapPanningLimitA = mapStatrX;
                    mapPanningLimitC = Math.max(750, tileHeight * rowCount);
                    mapPanningLimitD = 0;
                    if (level == 4) {
                        mapPanningLimitA = 3 * tileWidth + 30;
                        if (false == allowPanTillEnd) {
                            mapPanningLimitB = 49 * tileWidth;
                        } else {
                            mapPanningLimitB = 55 * tileWidth;
                        }
                    }
                    if (level == 2) {
                        if (previousValidTrack == 1) {
                            mapPanningLimitB = 42 * tileWidth;
                        }
                        if (previousValidTrack == 2) {
                            mapPanningLimitA = 22 * tileWidth + 10;
                        }

                    }
                    if (mapPanningWithMotherBear) {
                        panToMotherBear();
                    } else if (mapPanningAtEntity) {
                        panToEntity();
                    }
                    if (merida.facingRight && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {

                            if (merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitB - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX < 200 && (level != 2 || merida.currentX + tilesLayer.viewWindowGetX() < lvl2WinX)) {
                                merida.currentX += merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX > meridaPositionLimitX && tilesLayer.viewWindowGetX() < mapPanningLimitB - 240) {
                            tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                            merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                        }
                    } else if (!merida.facingRight && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }

                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitC - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitD) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitD) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitD));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (!down && !up && merida.currentTrack != 0 && !mapPanningWithMotherBear) {
                    }
                    break;
                case 3:
                case 6:

                    mapPanningLimitB = Math.max(1000, tileWidth * columnCount);//Limits comes from the map size
                    mapPanningLimitA = 0;
                    mapPanningLimitC = Math.max(800, tileHeight * rowCount);
                    mapPanningLimitD = 0;

                    if (level == 3 && subPage != 20 && !conversationflag) {
                        if ((merida.currentTrack == 0) || (previousValidTrack == 0)) {
                            mapPanningLimitB = 70 * tileWidth;
                        }
                        if (merida.currentTrack != 0 && previousValidTrack != 0) {

                            if (((PathFollower) pathFollower.elementAt(0)).currIndex < 6 && startFromCheckPoint <= 1)
                            {
                                mapPanningLimitB = 80 * tileWidth;
                            }
                        }
                        if (merida.currentTrack == 14) {
                            mapPanningLimitC = 41 * tileHeight;
                        } else if (merida.currentTrack == 15) {
                            mapPanningLimitC = 55 * tileHeight;
                        } else if (merida.currentTrack == 16) {
                            mapPanningLimitC = 67 * tileHeight;
                        }
                    }
                    tempLimitB = mapPanningLimitB;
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
                                    tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 - coughtPanningWidthFactor)) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                                }
                            } else if (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor >= caughtByCurrentX + caughtDistanceX / 2) {
                                //Right to Left 
                                merida.currentX -= (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10;
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (caughtByCurrentX + caughtDistanceX / 2 - (tilesLayer.viewWindowGetX() + 120 + coughtPanningWidthFactor)) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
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

                            if (!stopPanning && merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitB - 240) {
                                if (!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitB) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;
                            } else if (level == 3 && ((PathFollower) pathFollower.elementAt(0)).currIndex < 6) { // Merida is at the right edge: show the objective
                                isTutorial = true;
                                showObjective = true;
                                drawObjective = true;
                            }
                        }

                        if ((!stopPanning || tilesLayer.viewWindowGetX() + 240 < tempLimitB) && merida.currentX > meridaPositionLimitX) {
                            if (tilesLayer.viewWindowGetX() < mapPanningLimitB - 240) {
                                tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                                merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                            }
                        }
                    } else if (!merida.facingRight && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 20) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitC - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY && /*teleport tracks are not moved*/(merida.currentTrack < TELEPORT_TRACK_START[(level == 3 ? 0 : 1)])) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningWithCastelGard && !mapPanningWithMotherBear && !mapPanningAtEntity) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitD) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitD) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitD));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    }
                    break;
                case 7:
                    meridaPositionLimitX = 240 / 7;

                    mapPanningLimitB = tempLimitB;
                    mapPanningLimitA = mapPanningAtEntity ? 384 : 384;
                    mapPanningLimitC = Math.max(1000, tileHeight * rowCount);
                    mapPanningLimitD = 0;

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
                        mapPanningLimitB = 30 * tileWidth;
                        panToEntity();
                    } else if (mapPanningWithMotherBear) {
                        mapPanningLimitB = 34 * tileWidth;
                        panToMotherBear();
                    }
                    if (merida.facingRight && !mapPanningAtEntity && !mapPanningWithMotherBear && endConversationtxt != 204) {
                        if (merida.currentState != 0) {

                            if ((merida.currentX >= meridaPositionLimitX && tilesLayer.viewWindowGetX() != mapPanningLimitB - 240) || tilesLayer.viewWindowGetX() <= mapPanningLimitA) {
                                if ((tilesLayer.viewWindowGetX() >= mapPanningLimitA || !(merida.currentState == 29 || merida.currentState == 24))) {
                                    tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + merida.step, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                                }
                            } else if (merida.currentX < 220) {
                                merida.currentX += merida.step;    // merida moves in screen
                            }
                        }
                        if (merida.currentX > meridaPositionLimitX && tilesLayer.viewWindowGetX() < mapPanningLimitB - 240 && tilesLayer.viewWindowGetX() > mapPanningLimitA) {
                            tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / 10, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
                            merida.currentX -= (merida.currentX - meridaPositionLimitX) / 10;
                        }
                    } else if (!merida.facingRight && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        meridaPositionLimitX = 240 / 2;
                        if (merida.currentState != 0) {
                            if (merida.currentX <= 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > (merida.currentX + tilesLayer.viewWindowGetX() < mapPanningLimitA ? (tileWidth * 8) : mapPanningLimitA)) {
                                tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - merida.step, (merida.currentX + tilesLayer.viewWindowGetX() < mapPanningLimitA ? (tileWidth * 8) : mapPanningLimitA)), tilesLayer.viewWindowGetY());
                            } else if (merida.currentX > 35) {
                                merida.currentX -= merida.step;    // merida moves in screen
                            }
                        }

                        if (merida.currentX < 240 - meridaPositionLimitX && tilesLayer.viewWindowGetX() > mapPanningLimitA && endConversationtxt != 204) {
                            tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (240 - meridaPositionLimitX - merida.currentX) / 10, mapPanningLimitA), tilesLayer.viewWindowGetY());
                            merida.currentX += (240 - meridaPositionLimitX - merida.currentX) / 10;
                        }
                    }
                    if (down && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        if (merida.currentState != 0) {
                            if (stopUpDownPanning || merida.currentY < meridaPositionLimitY || tilesLayer.viewWindowGetY() >= mapPanningLimitC - 400) {
                                if (merida.currentY < 400 - meridaPositionLimitY) {  // merida moves in screen upto centre Y
                                    merida.currentY -= distanceY;
                                }
                            }
                        }
                        if (stopUpDownPanning == false && merida.currentY > meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (up && !mapPanningAtEntity && !mapPanningWithMotherBear) {
                        if (merida.currentState != 0) {
                            if (merida.currentY > 400 - meridaPositionLimitY || tilesLayer.viewWindowGetY() <= mapPanningLimitD) { //could be 0
                                if (merida.currentY > 133) {
                                    merida.currentY -= distanceY;
                                }
                            }
                        }

                        if (merida.currentY < 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() > mapPanningLimitD) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - (400 - meridaPositionLimitY - merida.currentY) / 10, mapPanningLimitD));
                            merida.currentY += (400 - meridaPositionLimitY - merida.currentY) / 10;
                        } else if (merida.currentY > 400 - meridaPositionLimitY && tilesLayer.viewWindowGetY() < mapPanningLimitC - 400) {
                            tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (merida.currentY - meridaPositionLimitY) / 10, mapPanningLimitC - 400));
                            merida.currentY -= (merida.currentY - meridaPositionLimitY) / 10;
                        }
                    } else if (!down && !up && merida.currentTrack != 0 && !mapPanningAtEntity) {
                    }
                    break;
            }
        }

    }

}

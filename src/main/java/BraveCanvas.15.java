import java.util.Vector;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {
    public static byte level = 6;
    public static boolean finalGameWin = false;
    public static byte wincounter = 0;
    public static short autoWalkDistance;
    public static boolean snapToTrack = true;
    public static boolean panAfterTeleport = false;
    public static byte meridaTelportingState;
    public static Vector[] terrainVector;
    public static byte cameraTrack;
    public static Merida merida;
    static byte enemiesDead;
    static short waittingCounter;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    short heightfactor = 50;
    static short meridaPositionLimitX = 80;
    short meridaPositionLimitY = 133;
    short distanceY = 0;
    boolean down = false;
    boolean up = false;
    boolean stopUpDownPanning = false;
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
    public static byte motherBearPan = 0;
    short panEntity_X = 0;
    short panEntity_Y = 0;
    short panEntity_Id = 0;
    short mapDelayLimit = 0;
    boolean mapDelay = false;
    byte currentPathPoint = 0;
    public static boolean conversationflag = false;
    short endConversationtxt = 0;
    public static short subPage = 0;
    int tileWidth;
    int tileHeight;
    CellLayer tilesLayer;
    public static Vector pathFollower;

    // Keeps Merida on the terrain track under her, or lets her fall when she walks off one.
    void snapToTrack() {
        if (!conversationflag) {
            if (!snapToTrack) {
                return;
            }
            switch (level) {
                case 0:
                    {
                        Object segmentStart = null;
                        Object segmentEnd = null;
                        int segmentStartX = 0;
                        int segmentStartY = 0;
                        if (merida.currentTrack != -1) {
                            previousValidTrack = merida.currentTrack;
                        }
                        if (merida.currentTrack == -1) {
                            if (merida.meridaAnimPlayer.getAnimIndex() != 6
                                    && merida.meridaAnimPlayer.getAnimIndex() != 5
                                    && merida.meridaAnimPlayer.getAnimIndex() != 11
                                    && merida.meridaAnimPlayer.getAnimIndex() != 10) {
                                Object landingStart = null;
                                Object landingEnd = null;
                                int landingX = 0;
                                int landingY = 0;
                                // Land on the first track segment within 16 pixels of Merida's feet.
                                for (int track = 0; track < terrainVector.length; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (0 == 0 && merida.currentX + tilesLayer.viewWindowGetX() >= point.x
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
                            Object lastPoint = null;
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
                            int slope = (point.y - prevY) * 10000 / (point.x - prevX);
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
                                Object landingStart = null;
                                Object landingEnd = null;
                                int landingX = 0;
                                int landingY = 0;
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
                            Object lastPoint = null;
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
                            int slope = (point.y - prevY) * 10000 / (point.x - prevX);
                            merida.currentY = prevY + (point.y - prevY) * (merida.currentX + tilesLayer.viewWindowGetX() - prevX)
                                    / (point.x - prevX) - tilesLayer.viewWindowGetY();
                        }
                        break;
                    }
                case 2:
                case 4:
                case 5:
                    {
                        Object segmentStart = null;
                        Object segmentEnd = null;
                        int segmentStartX = 0;
                        int segmentStartY = 0;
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
                                Object landingStart = null;
                                Object landingEnd = null;
                                int landingX = 0;
                                int landingY = 0;
                                for (int track = 0; track < (level == 2 ? 12 : terrainVector.length); track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (0 == 0 && merida.currentX + tilesLayer.viewWindowGetX() >= point.x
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
                            Object lastPoint = null;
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
                            int slope = (point.y - prevY) * 10000 / (point.x - prevX);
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
                        Object segmentStart = null;
                        Object segmentEnd = null;
                        int segmentStartX = 0;
                        int segmentStartY = 0;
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
                                Object landingStart = null;
                                Object landingEnd = null;
                                int landingX = 0;
                                int landingY = 0;
                                // Only tracks before the teleport tracks can be landed on.
                                for (int track = 0; track < BraveConstants.TELEPORT_TRACK_START[level == 3 ? 0 : 1]; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (0 == 0 && merida.currentX + tilesLayer.viewWindowGetX() >= point.x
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
                            Object lastPoint = null;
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
                            int slope = (point.y - prevY) * 10000 / (point.x - prevX);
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
                        Object segmentStart = null;
                        Object segmentEnd = null;
                        int segmentStartX = 0;
                        int segmentStartY = 0;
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
                                Object landingStart = null;
                                Object landingEnd = null;
                                int landingX = 0;
                                int landingY = 0;
                                for (int track = 0; track < terrainVector.length; track++) {
                                    for (int index = 0; index < terrainVector[track].size() - 1; index++) {
                                        PathPoint point = (PathPoint) terrainVector[track].elementAt(index);
                                        PathPoint next = (PathPoint) terrainVector[track].elementAt(index + 1);
                                        if (0 == 0 && merida.currentX + tilesLayer.viewWindowGetX() >= point.x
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
                            Object lastPoint = null;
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
                            int slope = (point.y - prevY) * 10000 / (point.x - prevX);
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
}

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.Resources;
import jg.graphics.CollisionBox;

public class BraveCanvas extends JgCanvas implements BraveConstants {
    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean isTutorial = true;
    public static int msElapsed;
    boolean drawGameSaved = false;
    public static boolean canPickUpNecklace = false;
    public static byte objectsCollected; // max 4
    public static Vector terrainVector[];
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimSet entities[];
    public static int objStartY;
    public static int objStartX;
    static boolean mapPanningWithMotherBear = false;
    static boolean mapPanningAtEntity = false;
    byte previousValidTrack;
    boolean mapPanningWithCastelGard = false;
    static byte mapPanningState = 0;
    static short mapPanStartX = 0;
    static short mapPanStartY = 0;
    static byte meridaHorizontalSide = 0;
    static byte meridaVerticalSide = 0;
    static short counterFactor = 0;
    static short panFactor = 0;

    short panEntity_X = 0;
    short panEntity_Y = 0;
    short panEntity_Id = 0;
    short mapDelayLimit = 0;
    boolean mapDelay = false;
    boolean afterPanning = false;

    public static boolean conversationflag = false;
    public static short subPage = 0;

    boolean drawObjective; // to draw objective above any thing that is being drawn
    boolean showObjective;
    int objY;
    int objX;
    boolean showGameSaved;

    int tileWidth;
    int tileHeight;
    CellLayer tilesLayer;

    public static LevelElement[] secretDoorSwitch;
    public static Vector pathFollower;
    public int elinorX;
    public int elinorY;
    public byte elinorCurrState = 0;
    public byte elinorStepX = 4;
    public byte kidTrack;

    public byte switchGap;

    public AnimPlayer[] kidAnimPlayer;
    public AnimPlayer elinorAnimPlayer;
    public AnimSet kidAnimSet;
    public AnimSet elinorAnimSet;
    public boolean followMerida = false;
    public boolean followElinor = false;
    public boolean followSwitch = false;

    public int kidArray[][]; // record states of all three kid

    boolean elinorAnimOver;
    Vector levelElementMapLayerBack;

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
                if (((PathFollower) pathFollower.elementAt(0)) != null) {
                    ((PathFollower) pathFollower.elementAt(0)).paintCharacter(g);
                }
                if (((PathFollower) pathFollower.elementAt(1)) != null) {
                    ((PathFollower) pathFollower.elementAt(1)).paintCharacter(g);
                }
                break;
            case 3:
            case 5:
            case 7:
                if (((PathFollower) pathFollower.elementAt(0)) != null && ((PathFollower) pathFollower.elementAt(0)).STATE_ACTIVE) {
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
}

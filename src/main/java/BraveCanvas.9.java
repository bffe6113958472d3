import java.util.Vector;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {

    // Scene and other data
    public static byte level = 6;
    
    public static boolean isTutorial = true;
    
    // if a screen update is required
    boolean reDispay = false;
    // ------------------------------------------------------------------------------
    // AutoWalk logic
    // ------------------------------------------------------------------------------
    public static boolean autoWalk;
    public static short autoWalkDistance;

    // Direction in which Merida should face after auto walk ends
    public static boolean autoWalkFacingRightAtEnd;

    // Merida's state after auto walk ends
    public static byte autoWalkStateAtEnd;

    // Merida's AnimIndex after auto walk ends
    public static byte autoWalkAnimIndexAtEnd;

    // Used in Tutorial
    public static boolean releaseKeys;

    // True while the tutorial view window still has to follow the shifted terrain
    public static boolean notSwitched;
    
    public static Vector tempTerrainVector;
    
    public static Merida merida;

    // Variables for tutorial show
    public static short currentTutorialPopup = 0;
    public static int objStartY;
    public static int objStartX;
    // ------------------------------------------------------------------------------
    // Panning related variables
    // ------------------------------------------------------------------------------
    // Panning with mother bear needs to flip the screen; this flag will determine whether
    // merida is being carried by mother bear during autoPanning.
    static boolean mapPanningWithMotherBear = false;

    // PanningAtEntity flag determines whether we are panning at a particular entity
    static boolean mapPanningAtEntity = false;

    // Boolean to check if we are panning with the Castel Gard
    boolean mapPanningWithCastelGard = false;

    // This variable determines which stage of map panning we are in eg. from merida
    // to entity and back from entity to merida.
    static byte mapPanningState = 0;

    // View window X position where panning starts
    static short mapPanStartX = 0;
    // View window Y position where panning starts
    static short mapPanStartY = 0;

    // Direction of the tutorial auto pan relative to Merida
    static byte meridaHorizontalSide = 0;
    static byte meridaVerticalSide = 0;
    // Index of the guard path follower used while panning
    static short panningGaurdId = 0;

    // Path points the panning guard starts from and ends at
    static short panningGaurdStartPoint = 0;

    static short panningGaurdEndPoint = 0;

    static short counterFactor = 0;

    // This is the factor for the auto map panning in tutorial
    static short panFactor = 0;

    // X and Y to pan to during map panning with "Entity" at a particular [X,Y]
    short panEntity_X = 0;

    short panEntity_Y = 0;

    // Entity that is checked for its position while panning
    short panEntity_Id = 0;

    // Objective Data 
    boolean drawObjective;
    boolean showObjective;
    int objY;
    int objX;
    
    
    int tileWidth;
    int tileHeight;
    CellLayer tilesLayer;
    public static Vector pathFollower;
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
                        int temp1 = tilesLayer.viewWindowGetX() - ((PathPoint) tempTerrainVector.elementAt(1)).x;
                        tilesLayer.viewWindowSetPosition(((PathPoint) tempTerrainVector.elementAt(0)).x + temp1, ((PathPoint) tempTerrainVector.elementAt(0)).y);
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

}

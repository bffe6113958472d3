/*
 * Moves one follower along a list of waypoints and decides, on each update, how it moves, which
 * animation it plays and whether it has seen BraveCanvas.merida. setPath fills IndexVector with
 * Index points. updateCharacter then walks the segment from currIndex to nextIndex, calls
 * chkNewDirection on each arrival, and runs one of six state machines chosen by enemy_type and
 * keyed by enemyCurrentState. Front and rear sight areas (detectObstacle, detectObstacleBehind),
 * door tests and the shot-arrow freeze test feed those machines. A sighting writes catch data and
 * gameState into BraveCanvas statics. The end of each update recomputes the indicator flags that
 * paintDirectionalArrows and paintArrow read, and paintCharacter draws the sprite relative to
 * braveCanvas.tilesLayer's view window.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import jg.AnimPlayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

/**
 * The unqualified tables CASTLE_GUARD_ARROW_INDICATION and
 * STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT used below come from BraveConstants, since this class
 * declares no such fields. Every field is public, and several branches reach into other
 * PathFollower objects held in BraveCanvas.pathFollower. As a result, one follower's update can
 * reset, activate or release another.
 */
public class PathFollower implements BraveConstants
{
    /**
     * Set by detectionOfMerida and by the enemy_type 1 sight loop. detectionOfMerida ORs detected
     * into its own test, so once the flag is true it stays true there. The enemy_type 1 loop
     * clears it on every box that misses. While it is true, paintCharacter adds animation updates
     * and an overlay frame, triggerFrizzingOfGuard reports no hit, and the end of updateCharacter
     * records the catch in BraveCanvas.
     */
    public boolean detected = false;
    /**
     * Used as this follower's slot in BraveCanvas.paintAnimPlayerDoorPathFollower and
     * checkAnimPlayerDoorPathFollower, and matched against column 1 of the
     * CASTLE_GUARD_ARROW_INDICATION rows. It is also tested together with BraveCanvas.level for
     * one-off behaviour: level 6 path 5, level 3 path 3 and level 3 path 4.
     */
    public int pathId;
    /**
     * Supplies the view window (tilesLayer), the rectangle test collision(), the door list and the
     * per-type animation sets. Most other shared state is reached through static BraveCanvas
     * fields.
     */
    public BraveCanvas braveCanvas;
    public int pathIndex = 0;
    /**
     * Sprite animation. updateCharacter advances it once per update at 3/2 speed, and the states
     * switch it with setAnimIndex. The animation numbers mean different things for each
     * enemy_type.
     */
    public AnimPlayer animPlayer;
    /**
     * Cleared at the end of every updateCharacter together with RED_ARROW, YELLOW_ARROW and
     * SHOW_ON_TOP, then set again from where the sprite sits relative to the view. paintArrow
     * therefore always draws from the result of the latest update.
     */
    public boolean SHOW_DIRECTION = false;
    public boolean RED_ARROW = false;
    public boolean YELLOW_ARROW = false;
    /**
     * Stays null when BraveCanvas.levelElementIndicationAnimSet was not loaded at construction
     * time. paintArrow and paintArrowTemp call into it, so they depend on that set having been
     * loaded before the follower was created.
     */
    public AnimPlayer arrowAnimPlayer;
    public boolean OUT_OF_SCREEN_ARROW_Y = false;
    /**
     * Vertical offset for the view shake in enemy_type 3 state 33. It is reset to 10 when state 28
     * ends, and it moves one step toward 0 on each update while its sign alternates.
     */
    public int shakeFactor = 10;
    /**
     * View window position saved when the shake starts. State 33 offsets from this position and
     * restores it exactly once shakeFactor reaches 0.
     */
    public int previousMapX = 0;
    public int previousMapY = 0;
    /**
     * Only enemy_type 5 uses it. It holds currX at the start of that type's update, and currX
     * minus that start at the end, which is the horizontal distance moved in the update.
     */
    public int panningDx = 0;
    /**
     * Set once an enemy_type 1 follower has started its map pan, which stops the pan block from
     * running again. In level 0 state 34 it must also be true before follower 1 coming into view
     * can activate this guard.
     */
    public boolean PanningFlag;
    /**
     * enemy_type 1 only. Once it is true, the sight loop at the end of that type's update no
     * longer registers hits, and state 37 returns early while animation 6 is still playing.
     */
    public boolean GUARD_ACTIVATED = false;
    public boolean STATE_ACTIVE = true;
    /**
     * enemy_type 2 turn-back. It is armed on arriving at point 0 once both turnaround x values are
     * known. It then stops the follower where currX meets doubtX, on the return leg when
     * DOUBT_ON_DIRECTION_REV is true and on the outward leg otherwise.
     */
    public boolean TRIGGER_DOUBT_FLAG = false;
    public boolean DOUBT_ON_DIRECTION_REV = false;
    /**
     * enemy_type 5 stays in state 32 while this is true. The enemy_type 1 freeze branch clears it
     * on follower 0 when that follower is in state 32.
     */
    public boolean WAIT_FOR_SIGNAL = false;
    /**
     * enemy_type 5 only. While it is true the sprite is not painted and each walking step is 3
     * longer. Arriving at a point clears it. Point action 4 and the end of state 29 set it.
     */
    public boolean TELEPORT = false;
    /**
     * Set by enemy_type 5 on every update. It is false only on level 3 while currX lies strictly
     * between 69 and 90 tile widths, and true otherwise.
     */
    public boolean DRAW_AFTER = false;
    /**
     * Selects the branch used for behaviour, drawing and sight in every method. Values 0 to 5 have
     * cases. Any other value gets no state machine, no sprite and no sight area, though the
     * indicator flags are still computed.
     */
    public byte enemy_type;
    /**
     * enemy_type 1 counter. It rises by one per update in states 34 and 36 and stops at 30.
     * Reaching 30 is one of the conditions that can start the scripted map pan.
     */
    public short barkCounter = 0;
    /**
     * enemy_type 3. It is armed on each arrival at point 0 and cleared when a stomp (state 28)
     * starts, so at most one stomp can start from each pass through point 0.
     */
    public boolean STOMP_FLAG = false;
    /**
     * Set by chkNewDirection: 0 on a level segment, 2 when the next point has the larger y, 1 when
     * it has the smaller y. It chooses the stair arrow animations and the stair sight-area shape.
     */
    public byte currStairCase = 0;
    /**
     * State of the per-type machine in updateCharacter. In every type, 1 and 2 are both walking.
     * chkNewDirection sets 1 for a move toward smaller x and 2 for a move toward larger x. Every
     * type treats 0 as a pause that normally ends when its animation finishes. All other numbers
     * mean different things for each enemy_type.
     */
    public byte enemyCurrentState = 1;
    /**
     * Waypoints stored as Index objects, indexed by their position along the path. setPath sizes
     * the vector to 100 empty slots on first use. The first null slot after a point marks the end
     * of the path, so points must be stored contiguously from 0.
     */
    public Vector IndexVector = new Vector();
    /**
     * The follower walks from point currIndex toward point nextIndex. Both start at 0, so the
     * first walking update snaps the follower onto point 0, counts that as an arrival, and
     * chkNewDirection then picks point 1.
     */
    public int currIndex = 0;
    public int nextIndex = 0;
    /**
     * World position. Painting and every screen-space test subtract the tilesLayer view window
     * origin from these values.
     */
    public int currX;
    public int currY;
    /**
     * Pairs of {point index, x} recorded by chkNewDirection at the start and end turnarounds. The
     * x entry stays -1 until that turnaround has happened, which is how enemy_type 2 knows a full
     * round trip has been walked.
     */
    public int firstPointX[] = {
        0, -1
    };
    public int lastPointX[] = {
        0, -1
    };
    /**
     * x at which an armed enemy_type 2 follower stops to look back. triggerDoubt chooses it
     * between the two turnaround x values.
     */
    public int doubtX = -1;
    /**
     * dx is the per-update horizontal step that chkNewDirection derives from currWalkStepX. dy
     * holds the vertical change from the stair interpolation. When both are 0, the walking states
     * snap the follower back onto its current point.
     */
    public int dx = 0;
    public int dy = 0;
    /**
     * Facing flag. chkNewDirection sets 0 for a move toward smaller x and 1 for larger x. Sight
     * areas, rear areas, arrow frames and sprite mirroring all depend on it.
     */
    public int dir = 0;
    public byte temp = 0x0;
    /**
     * Size of the horizontal step that chkNewDirection copies into dx, with a sign taken from the
     * direction of the next point.
     */
    public byte currWalkStepX = 0x0;
    /**
     * True while walking back toward point 0. chkNewDirection sets it at the last point and clears
     * it at point 0.
     */
    boolean directionRev = false;
    /**
     * True when the current segment's end points differ in y by more than 1. The walking states
     * then derive currY from currX by interpolating along the segment.
     */
    boolean stairFlag = false;
    /**
     * Counter driven by timer() while a freeze animation plays. startTime 0 means the count has
     * not started, and each 1000 units of animPlayer time add one to currTime. currTime starts at
     * 1, but a hit in triggerFrizzingOfGuard resets both values to 0. paintArrow uses currTime to
     * move a clip down the freeze overlay.
     */
    public int currTime=1, startTime=0;
    /**
     * Set when the sprite is inside the view and playing its type's freeze animation. paintArrow
     * then draws the indicator above the sprite instead of at a screen edge.
     */
    public boolean SHOW_ON_TOP = false;
    /**
     * Written by detectCollisionWithDoorTemp, and cleared by most of the false exits in
     * detectObstacle. When that door test returns true, detectObstacle still runs its sight test
     * only if this flag is set.
     */
    public boolean doorThroughDetectionFlag;

    /**
     * Starts the sprite on animation 0. When the shared indication set exists, it also gives this
     * follower its own arrow player on that set.
     */
    public PathFollower(int pathIdZ, BraveCanvas braveCanvasZ, AnimPlayer animPlayerZ) {
        pathId = pathIdZ;
        braveCanvas = braveCanvasZ;
        animPlayer = animPlayerZ;
        animPlayer.setAnimIndex(0);
        if(BraveCanvas.levelElementIndicationAnimSet!=null) {
            arrowAnimPlayer = new AnimPlayer(BraveCanvas.levelElementIndicationAnimSet);
            arrowAnimPlayer.setAnimIndex(0);
        }

    }

    /**
     * Stores one waypoint at position IndexZ, replacing any point already there. The first call
     * grows the empty vector to 100 null slots, so IndexZ must be in 0..99 or setElementAt throws.
     * chkNewDirection reads the slot after each reached point, so a path needs a null slot after
     * its last point within those 100.
     */
    public void setPath(int xZ, int yZ, int IndexZ, int enemyStateZ, int levelNoZ) {
        if(IndexVector.isEmpty()) {
            IndexVector.setSize(100);
        }
        IndexVector.setElementAt(new Index(xZ, yZ, enemyStateZ, levelNoZ), IndexZ);
    }

    /**
     * Draws the sprite at its screen position (world position minus the view origin), with a
     * per-type flip and overlay frames. For enemy_type 4 and 5 it first limits drawing with a clip
     * rectangle, which is reset to 0, 0, 240, 400 afterwards.
     */
    public void paintCharacter(Graphics g)
    {
        // Runs the second counter only while the type's freeze animation is showing: 13 for type
        // 0, 8 for type 2, 9 for type 3. These are the animations the freeze branches in
        // updateCharacter start, so currTime grows only during a freeze.
        if(enemy_type==0 && animPlayer.getAnimIndex()==13 || enemy_type==2 && animPlayer.getAnimIndex()==8 || 
                enemy_type==3 && animPlayer.getAnimIndex()==9)
                    timer();
        switch (enemy_type) {
        case 0:
            // While detected, the animation is advanced here as well, on top of the 3/2-speed
            // update in updateCharacter. Animation 0 is excluded.
            if(detected && animPlayer.getAnimIndex()!=0)
                animPlayer.update(BraveCanvas.msElapsed);
            // enemy_type 0 maps dir 1 to transform 0 and dir 0 to transform 2, the reverse of
            // types 1 to 3. The same dir therefore draws this type's frames facing the other way.
            animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 1 ? 0 : 2);
            // Overlay frame 29 from animSetPathFollower accompanies animation 11 on every frame
            // except frame 4. Animation 11 is the one state 25 uses. Frame 33 is drawn on top
            // while detected.
            if (animPlayer.getAnimIndex() == 11 && animPlayer.getFrameIndex()!=4)
                braveCanvas.animSetPathFollower.paintFrame(g, 29, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            if (detected)
                braveCanvas.animSetPathFollower.paintFrame(g, 33, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            break;

        case 1:
            // enemy_type 1 is only drawn here. Its animation advances only in updateCharacter.
            animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 0 ? 0 : 2);
            break;

        case 2:
            // Same extra animation step while detected as for type 0, without the opposite flip.
            if(detected && animPlayer.getAnimIndex()!=0)
                animPlayer.update(BraveCanvas.msElapsed);
            animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 0 ? 0 : 2);
            // Animation 7 is the look-back animation: state 26 for enemy_type 2 and state 27 for
            // enemy_type 3. Frame 0 of the type's set is drawn over it except on frame 4, and
            // frame 2 is drawn while detected.
            if (animPlayer.getAnimIndex() == 7 && animPlayer.getFrameIndex()!=4)
                braveCanvas.animSetPathFollowerLordMachintosh.paintFrame(g, 0, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            if(detected)
                braveCanvas.animSetPathFollowerLordMachintosh.paintFrame(g, 2, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            break;

        case 3:
            if(detected && animPlayer.getAnimIndex()!=0)
                animPlayer.update(BraveCanvas.msElapsed);
            animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 0 ? 0 : 2);
            // Same overlay rule as enemy_type 2, using animSetPathFollowerLordMacGuffin.
            if (animPlayer.getAnimIndex() == 7 && animPlayer.getFrameIndex()!=4)
                braveCanvas.animSetPathFollowerLordMacGuffin.paintFrame(g, 0, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            if(detected)
                braveCanvas.animSetPathFollowerLordMacGuffin.paintFrame(g, 2, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            break;

        case 4:
            Index currIndexZ = (Index) IndexVector.elementAt(currIndex);
            Index nextIndexZ = (Index) IndexVector.elementAt(nextIndex);
            // Absolute x distances from the sprite to the current point and to the next point.
            // When the two distances are equal, the sprite counts as nearer the current point
            // below.
            int dxZ1 = currIndexZ.x - currX;
            int dxZ2 = nextIndexZ.x - currX;
            dxZ1 = dxZ1 < 0 ? -dxZ1 : dxZ1;
            dxZ2 = dxZ2 < 0 ? -dxZ2 : dxZ2;
            // Clips drawing to a 50 by 80 box standing on a waypoint whose enemyState is 2. The
            // box is centred on the point's x and ends at its y. The nearer end of the segment
            // wins if it has state 2, otherwise the other end is used if it does, and with neither
            // there is no clip. Example: next point (500,300) with the view at (400,200) gives the
            // clip (75, 20, 50, 80).
            if (dxZ1 > dxZ2 && (nextIndexZ.enemyState == 2 || currIndexZ.enemyState != 2)) {
                if (dxZ1 > dxZ2 || currIndexZ.enemyState != 2 && currIndexZ.enemyState == 2) {
                    if (nextIndexZ.enemyState == 2) {
                        g.setClip(nextIndexZ.x - 25 - braveCanvas.tilesLayer.viewWindowGetX(), nextIndexZ.y - 80 - braveCanvas.tilesLayer.viewWindowGetY(), 50, 80);
                    } else if (currIndexZ.enemyState == 2) {
                        g.setClip(currIndexZ.x - 25 - braveCanvas.tilesLayer.viewWindowGetX(), currIndexZ.y - 80 - braveCanvas.tilesLayer.viewWindowGetY(), 50, 80);
                    }
                }
            } else if (currIndexZ.enemyState == 2) {
                g.setClip(currIndexZ.x - 25 - braveCanvas.tilesLayer.viewWindowGetX(), currIndexZ.y - 80 - braveCanvas.tilesLayer.viewWindowGetY(), 50, 80);
            } else if (nextIndexZ.enemyState == 2) {
                g.setClip(nextIndexZ.x - 25 - braveCanvas.tilesLayer.viewWindowGetX(), nextIndexZ.y - 80 - braveCanvas.tilesLayer.viewWindowGetY(), 50, 80);
            }
            // A detected type 4 keeps animating here except on animation 1, and is drawn with
            // transform 0 whatever dir is.
            if(detected && animPlayer.getAnimIndex()!=1)
                animPlayer.update(BraveCanvas.msElapsed);
            if (!detected)
                animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 0 ? 0 : 2);
            else animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            // Animation 2 is the one state 37 uses at points with enemyState 2. It gets overlay
            // frame 11 from animSetPathFollowerLordDingWall.
            if (animPlayer.getAnimIndex() == 2)
                braveCanvas.animSetPathFollowerLordDingWall.paintFrame(g, 11, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), 0);
            // Restores the clip so that later drawing with the same Graphics is not cut to the
            // waypoint box.
            g.setClip(0, 0, 240, 400);
            break;

        case 5:
            Index currIndexBear = (Index) IndexVector.elementAt(currIndex);
            // enemyState 2 at the current point limits drawing to screen x below the point's
            // screen x plus 49 (68 - 19). enemyState 3 limits it to screen x from the point's
            // screen x minus 53 (15 - 68). Example: point x 600 with view x 500 gives a state-2
            // clip 149 wide.
            if (currIndexBear.enemyState == 2) {
                g.setClip(0, 0, currIndexBear.x - braveCanvas.tilesLayer.viewWindowGetX() + 68 - 19, 400);
            }else if(currIndexBear.enemyState == 3){
                g.setClip(currIndexBear.x + 15 - braveCanvas.tilesLayer.viewWindowGetX() - 68, 0, 240, 400);
            }
            // Nothing is drawn during a TELEPORT stretch, though updateCharacter still moves the
            // follower.
            if (!TELEPORT)
                animPlayer.paint(g, currX - braveCanvas.tilesLayer.viewWindowGetX(), currY - braveCanvas.tilesLayer.viewWindowGetY(), dir == 1 ? 0 : 2);
            g.setClip(0, 0, 240, 400);
            break;
        }
    }

    /**
     * Chooses how the indicator is drawn. During tutorial popups 24 and 25 it forces the arrow
     * colour (red for 25, yellow for 24) and draws paintArrowTemp 15 higher. Otherwise paintArrow
     * draws from the flags left by updateCharacter, except while mapPanningWithCastelGard is set.
     */
    public void paintDirectionalArrows(Graphics g) {
        if((BraveCanvas.currentTutorialPopup == 24 || BraveCanvas.currentTutorialPopup == 25) && BraveCanvas.isTutorial){
            g.translate(0, -15);
            if(BraveCanvas.currentTutorialPopup == 25){
                RED_ARROW = true;
                YELLOW_ARROW = false;
            }else{
                YELLOW_ARROW = true;
                RED_ARROW = false;
            }
            paintArrowTemp(g);
            // The translation is undone so the 15-pixel lift does not carry into later painting
            // with the same Graphics.
            g.translate(0, 15);
        }else if(!braveCanvas.mapPanningWithCastelGard) {
            paintArrow(g);
        }
    }

    /**
     * Tutorial form of the edge indicator. It draws only for pathId 3 while the follower lies past
     * the right edge of the view, and uses the colour forced by paintDirectionalArrows rather than
     * SHOW_DIRECTION. Unlike paintArrow, it always advances the arrow animation.
     */
    public void paintArrowTemp(Graphics g){
        int dxZ = 0;
        arrowAnimPlayer.update(BraveCanvas.msElapsed);
        // Screen y for the indicator. It is 40 above the follower when the follower's y is inside
        // the view and the arrow fits above the bottom edge. It is 360 when the arrow would reach
        // the bottom edge, and 0 when the follower is above the view. Example: view y 200, currY
        // 350, arrow height 30: 380 < 600 and 350 >= 200, so yCoord is 150 - 40 = 110.
        int yCoord = currY + arrowAnimPlayer.getHeight(0) < braveCanvas.tilesLayer.viewWindowGetY() + 400 && (currY >= braveCanvas.tilesLayer.viewWindowGetY()) ? (currY - braveCanvas.tilesLayer.viewWindowGetY()) - 40 : (currY + arrowAnimPlayer.getHeight(0) >= braveCanvas.tilesLayer.viewWindowGetY() + 400 ? 360 : 0);
        dxZ = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
        // The width of frame 46, taken just above, stays for types without a case here. Types 2
        // and 3 use the widths of frames 48 and 50.
        switch(enemy_type){
            case 0:
                dxZ = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
                break;
            case 2:
                dxZ = BraveCanvas.levelElementIndicationAnimSet.getFrame(48).getWidth(0);
                break;
            case 3:
                dxZ = BraveCanvas.levelElementIndicationAnimSet.getFrame(50).getWidth(0);
                break;
        }
        // Fixed horizontal gap of 36 between the indicator frame and the arrow in every placement.
        int frameWidth = 36;
        // Frame 47 is drawn for dir 0 at 240 minus the frame width. Frame 46 is drawn for dir 1 a
        // further 36 to the left. Both sit 12 above yCoord.
        if ((currX > braveCanvas.tilesLayer.viewWindowGetX() + 240) && pathId == 3) {
            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 47 : 46, dir == 0 ? 240 - dxZ :  240 - frameWidth - dxZ, yCoord - 12, 0);
            if (dir == 0) {
                // For dir 0, animation 9 is used when red and 7 when yellow. Each is set only when
                // not already running, so the animation is not restarted every frame. With neither
                // flag set, the last animation is kept.
                if(arrowAnimPlayer.getAnimIndex()!=9 && RED_ARROW)
                    arrowAnimPlayer.setAnimIndex(9);
                if(arrowAnimPlayer.getAnimIndex()!=7 && YELLOW_ARROW)
                    arrowAnimPlayer.setAnimIndex(7);
                arrowAnimPlayer.paint(g, 240 - dxZ - frameWidth, yCoord, 0);
            }
            else if (dir == 1) {
                // On a stair segment outside the pause state, the stair animations are used
                // instead: 12 or 5 when currStairCase is 1 and 11 or 6 when it is 2, with the red
                // choice first.
                if(stairFlag && enemyCurrentState!=0){
                    if(stairFlag && currStairCase==1){
                        if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 12 : 5)) {
                            arrowAnimPlayer.setAnimIndex(RED_ARROW ? 12 : 5);
                        }
                        arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                    }else if(stairFlag && currStairCase==2){
                        if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 11 : 6)) {
                            arrowAnimPlayer.setAnimIndex(RED_ARROW ? 11 : 6);
                        }
                        arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                    }
                }else {
                    if(arrowAnimPlayer.getAnimIndex()!=10 && RED_ARROW)
                        arrowAnimPlayer.setAnimIndex(10);
                    if(arrowAnimPlayer.getAnimIndex()!=8 && YELLOW_ARROW)
                        arrowAnimPlayer.setAnimIndex(8);
                    arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                }
            }
        }
    }

    /**
     * Draws the indicator chosen by the last updateCharacter. With SHOW_DIRECTION, and never for
     * enemy_type 1, a type-specific indicator frame and an arrow sit at the left or right screen
     * edge. The arrow animation follows the colour, dir and stair case. With SHOW_ON_TOP instead,
     * the frame is drawn above the sprite. During a freeze an overlay frame is added under a clip
     * that hides more of it as currTime grows.
     */
    public void paintArrow(Graphics g)
    {
        if (SHOW_DIRECTION && enemy_type !=1) {
            // The arrow animation stands still in the tutorial and while the follower is in state
            // 0, 25, 26, 27, 34, 35 or 36.
            if(!BraveCanvas.isTutorial && enemyCurrentState!=0 && enemyCurrentState!=25 && enemyCurrentState!=26 && enemyCurrentState != 27 && enemyCurrentState != 34 && enemyCurrentState != 35 && enemyCurrentState != 36)
                arrowAnimPlayer.update(BraveCanvas.msElapsed);
            // Same placement rule as paintArrowTemp, but 50 above the follower and 350 at the
            // bottom edge.
            int yCoord = currY + arrowAnimPlayer.getHeight(0) < braveCanvas.tilesLayer.viewWindowGetY() + 400 && (currY >= braveCanvas.tilesLayer.viewWindowGetY()) ? (currY - braveCanvas.tilesLayer.viewWindowGetY()) - 50 : (currY + arrowAnimPlayer.getHeight(0) >= braveCanvas.tilesLayer.viewWindowGetY() + 400 ? 350 : 0);
            int dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
            switch(enemy_type){
                case 0:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
                    break;
                case 2:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(48).getWidth(0);
                    break;
                case 3:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(50).getWidth(0);
                    break;
            }
            int frameWidth = 36;
            // Sprite left of the view. The indicator frame goes at x 36 for dir 0 or x 0 for dir
            // 1. enemy_type 0's frame sits 12 above the other types' frames. Types without a case
            // here draw no frame.
            if (currX < braveCanvas.tilesLayer.viewWindowGetX()) {
                switch(enemy_type){
                    case 0:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  47 : 46, dir == 0 ? frameWidth : 0, yCoord - 12, 0);
                        break;
                    case 2:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  49 : 48, dir == 0 ? frameWidth : 0, yCoord , 0);
                        break;
                    case 3:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  51 : 50, dir == 0 ? frameWidth : 0, yCoord , 0);
                        break;
                }
                // Freeze overlay. This test accepts any of the three freeze animation numbers
                // whatever enemy_type is. The clip starts h/30*currTime below yCoord (h/28 for
                // frames 59 and 60), with the division done first. Example: a 60-high frame at
                // currTime 10 starts the clip 20 lower, and a frame under 30 high is never cut.
                if(animPlayer.getAnimIndex()==13 || animPlayer.getAnimIndex()==8 || animPlayer.getAnimIndex()==9){
                    switch(enemy_type){
                        case 0:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(56).getHeight(0)/30*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 56 : 55, dir == 0 ? frameWidth : 0, yCoord - 12, 0);
                            break;
                        case 2:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(58).getHeight(0)/30*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 58 : 57, dir == 0 ? frameWidth : 0, yCoord, 0);
                            break;
                        case 3:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(60).getHeight(0)/28*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 60 : 59, dir == 0 ? frameWidth : 0, yCoord, 0);
                            break;
                    }
                    // Clip restored to the full 240 by 400 area before the arrow itself is drawn.
                    g.setClip(0, 0, 240, 400);
                }
                // Left edge, dir 0: stair arrows are drawn at x 0 with transform 2, level arrows
                // at x 0 with transform 0.
                if (dir == 0)
                {
                    if(stairFlag && enemyCurrentState!=0){
                        if(stairFlag && currStairCase==1){
                            // Re-selects only when the running animation is not the one wanted for
                            // the current colour, so an arrow already playing is not restarted
                            // every frame.
                            if(arrowAnimPlayer.getAnimIndex()!=5 && !RED_ARROW || arrowAnimPlayer.getAnimIndex()!=12 && RED_ARROW) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 12 : 5);
                            }
                            arrowAnimPlayer.paint(g, 0, yCoord, 2);
                        }else if(stairFlag && currStairCase==2){
                            if(arrowAnimPlayer.getAnimIndex()!=6 && !RED_ARROW || arrowAnimPlayer.getAnimIndex()!=11 && RED_ARROW) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 11 : 6);
                            }
                            arrowAnimPlayer.paint(g, 0, yCoord, 2);
                        }
                    }else {
                        if(arrowAnimPlayer.getAnimIndex()!=9 && RED_ARROW)
                            arrowAnimPlayer.setAnimIndex(9);
                        if(arrowAnimPlayer.getAnimIndex()!=7 && YELLOW_ARROW)
                            arrowAnimPlayer.setAnimIndex(7);
                        arrowAnimPlayer.paint(g, 0, yCoord, 0);
                    }
                }
                else if (dir == 1)
                {
                    // Left edge, dir 1: every arrow is drawn at x equal to the frame width, just
                    // right of the indicator frame at x 0.
                    if(stairFlag  && enemyCurrentState!=0){
                        if(stairFlag && currStairCase==1){
                            if(arrowAnimPlayer.getAnimIndex()!=5 && !RED_ARROW || arrowAnimPlayer.getAnimIndex()!=12 && RED_ARROW) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 12 : 5);
                            }
                            arrowAnimPlayer.paint(g, dxZAnim, yCoord, 0);
                        }else if(stairFlag && currStairCase==2){
                            if(arrowAnimPlayer.getAnimIndex()!=6 && !RED_ARROW || arrowAnimPlayer.getAnimIndex()!=11 && RED_ARROW) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 11 : 6);
                            }
                            arrowAnimPlayer.paint(g, dxZAnim, yCoord, 0);
                        }
                    }else {
                        if(arrowAnimPlayer.getAnimIndex()!=10 && RED_ARROW)
                            arrowAnimPlayer.setAnimIndex(10);
                        if(arrowAnimPlayer.getAnimIndex()!=8 && YELLOW_ARROW)
                            arrowAnimPlayer.setAnimIndex(8);
                        arrowAnimPlayer.paint(g, dxZAnim , yCoord, 0);
                    }
                }
            }
            else
            {
                // Any sprite not left of the view is treated as right of it, because
                // updateCharacter sets SHOW_DIRECTION only for sprites past the left or right
                // edge. The frame goes at 240 minus its width for dir 0, or a further 36 left for
                // dir 1.
                switch(enemy_type){
                    case 0:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  47 : 46, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord - 12, 0);
                        break;
                    case 2:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  49 : 48, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord, 0);
                        break;
                    case 3:
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  51 : 50, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord, 0);
                        break;
                }
                // Same freeze overlay as at the left edge, placed where the right-edge indicator
                // frame sits.
                if(animPlayer.getAnimIndex()==13 || animPlayer.getAnimIndex()==8 || animPlayer.getAnimIndex()==9){
                    switch(enemy_type){
                        case 0:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(56).getHeight(0)/30*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  56 : 55, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord - 12, 0);
                            break;
                        case 2:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(58).getHeight(0)/30*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  58 : 57, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord, 0);
                            break;
                        case 3:
                            g.setClip(0, yCoord + BraveCanvas.levelElementIndicationAnimSet.getFrame(60).getHeight(0)/28*currTime, 240, 400);
                            BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  60 : 59, dir == 0 ? 240 - dxZAnim :  240 - frameWidth - dxZAnim, yCoord, 0);
                            break;
                    }
                    g.setClip(0, 0, 240, 400);
                }
                // Right edge, dir 0: arrows at 240 minus the frame width minus 36. The stair
                // arrows use transform 1 for currStairCase 1 and transform 2 for currStairCase 2,
                // and the level arrows use transform 0.
                if (dir == 0) {
                    if(stairFlag  && enemyCurrentState!=0){
                        if(stairFlag && currStairCase==1){
                            if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 12 : 5)) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 12 : 5);
                            }
                            arrowAnimPlayer.paint(g, 240 - dxZAnim - frameWidth, yCoord, 1);
                        }else if(stairFlag && currStairCase==2){
                            if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 11 : 6)) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 11 : 6);
                            }
                            arrowAnimPlayer.paint(g, 240 - dxZAnim - frameWidth, yCoord, 2);
                        }
                    }else {
                        if(arrowAnimPlayer.getAnimIndex()!=9 && RED_ARROW)
                            arrowAnimPlayer.setAnimIndex(9);
                        if(arrowAnimPlayer.getAnimIndex()!=7 && YELLOW_ARROW)
                            arrowAnimPlayer.setAnimIndex(7);
                        arrowAnimPlayer.paint(g, 240 - dxZAnim - frameWidth , yCoord, 0);
                    }
                }
                else if (dir == 1) {
                    // Right edge, dir 1: every arrow is drawn unflipped at 240 - 36.
                    if(stairFlag  && enemyCurrentState!=0){
                        if(stairFlag && currStairCase==1){
                            if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 12 : 5)) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 12 : 5);
                            }
                            arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                        }else if(stairFlag && currStairCase==2){
                            if(arrowAnimPlayer.getAnimIndex()!=(RED_ARROW ? 11 : 6)) {
                                arrowAnimPlayer.setAnimIndex(RED_ARROW ? 11 : 6);
                            }
                            arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                        }
                    }else {
                        if(arrowAnimPlayer.getAnimIndex()!=10 && RED_ARROW)
                            arrowAnimPlayer.setAnimIndex(10);
                        if(arrowAnimPlayer.getAnimIndex()!=8 && YELLOW_ARROW)
                            arrowAnimPlayer.setAnimIndex(8);
                        arrowAnimPlayer.paint(g, 240 - frameWidth, yCoord, 0);
                    }
                }
            }
        } else if(SHOW_ON_TOP){
            // Indicator above a visible sprite. The frame is centred on currX, and its top is at
            // currY minus the sprite height minus the frame height, in world terms, before the
            // view origin is subtracted. Example: currY 300, sprite 40 high, frame 20 high gives
            // yCoord 240.
            int dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
            int dyZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getHeight(0);
            switch(enemy_type){
                case 0:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getWidth(0);
                    dyZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(46).getHeight(0);
                    break;
                case 2:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(48).getWidth(0);
                    dyZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(48).getHeight(0);
                    break;
                case 3:
                    dxZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(50).getWidth(0);
                    dyZAnim = BraveCanvas.levelElementIndicationAnimSet.getFrame(50).getHeight(0);
                    break;
            }
            int yCoord = currY - animPlayer.getHeight(0) - dyZAnim;
            switch(enemy_type){
                case 0:
                    BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  47 : 46, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - 12 - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                    break;
                case 2:
                    BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  49 : 48, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                    break;
                case 3:
                    BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ?  51 : 50, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                    break;
            }
            // Here only the freeze animation of this follower's own enemy_type draws the overlay.
            // The clip starts at the frame's left x and moves down with currTime, as at the edges.
            if((enemy_type==0 && animPlayer.getAnimIndex()==13 || enemy_type==2 && animPlayer.getAnimIndex()==8 || 
                enemy_type==3 && animPlayer.getAnimIndex()==9)){
                switch(enemy_type){
                    case 0:
                        g.setClip(currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY() + BraveCanvas.levelElementIndicationAnimSet.getFrame(56).getHeight(0)/30*currTime, 240, 400);
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 56 : 55, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - 12 - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                        break;
                    case 2:
                        g.setClip(currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY() + BraveCanvas.levelElementIndicationAnimSet.getFrame(58).getHeight(0)/30*currTime, 240, 400);
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 58 : 57, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                        break;
                    case 3:
                        g.setClip(currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY() + BraveCanvas.levelElementIndicationAnimSet.getFrame(59).getHeight(0)/28*currTime, 240, 400);
                        BraveCanvas.levelElementIndicationAnimSet.paintFrame(g, dir == 0 ? 60 : 59, currX - dxZAnim/2 - braveCanvas.tilesLayer.viewWindowGetX(), yCoord - braveCanvas.tilesLayer.viewWindowGetY(), 0);
                        break;
                }
                g.setClip(0, 0, 240, 400);
            }
        }
    }

    /**
     * Counts whole 1000-unit steps of animation time. The first call after a reset copies
     * animPlayer's elapsed time into startTime. Each later call that finds 1000 or more elapsed
     * since then raises currTime by one and moves startTime up to the current value. Example:
     * startTime 200 and elapsed 1250 give currTime + 1 and startTime 1250.
     */
    public void timer(){
        if(startTime == 0)
            startTime = animPlayer.getTimeElapsed();
        if(animPlayer.getTimeElapsed() - startTime >= 1000){
            currTime++;
            startTime = animPlayer.getTimeElapsed();
        }
        BraveCanvas.sop("duration:" + animPlayer.getDuration());
        BraveCanvas.sop("time el:" + animPlayer.getTimeElapsed());
    }

    /**
     * Called when the follower reaches nextIndex. It turns around at either end of the path, moves
     * the index pair on, and sets dx, dir, the walking state and the stair flags for the new
     * segment. Example with x 100, 200, 300 in slots 0-2: arriving at slot 2 finds slot 3 null, so
     * directionRev becomes true and lastPointX becomes {2, 300}. currIndex becomes 2 and nextIndex
     * 1. Since 300 > 200, dx becomes -currWalkStepX with dir 0 and state 1.
     */
    public void chkNewDirection()
    {
        if (IndexVector.elementAt(nextIndex + 1) == null && !directionRev)
        {
            // dx and dy are cleared so that, if the new segment has equal x at both ends, dx stays
            // 0 instead of keeping the old step. The code below overwrites dx whenever the ends' x
            // differ.
            dx = 0;
            dy = 0;
            directionRev = true;
            lastPointX[0] = nextIndex;
            lastPointX[1] = ((Index) IndexVector.elementAt(nextIndex)).x;
        }
        else if (directionRev && nextIndex == 0)
        {
            // Back at point 0 after walking the path in reverse: the walk turns forward again, and
            // the start turnaround is recorded.
            dx = 0;
            dy = 0;
            directionRev = false;
            firstPointX[0] = nextIndex;
            firstPointX[1] = ((Index) IndexVector.elementAt(nextIndex)).x;
        }

        if (!directionRev)
        {
            // The point just reached becomes currIndex, and nextIndex moves one step in the
            // walking direction.
            currIndex = nextIndex;
            nextIndex++;
        }
        else
        {
            currIndex = nextIndex;
            nextIndex--;
        }


        // The horizontal step and facing come from comparing the x of the two ends. Equal x stops
        // horizontal motion and leaves dir and the state as they were.
        if (((Index) IndexVector.elementAt(this.currIndex)).x > ((Index) IndexVector.elementAt(this.nextIndex)).x)
        {
            dx = -currWalkStepX;
            enemyCurrentState = 1;
            dir = 0;
        }
        else if (((Index) IndexVector.elementAt(this.currIndex)).x < ((Index) IndexVector.elementAt(this.nextIndex)).x)
        {
            dx = currWalkStepX;
            enemyCurrentState = 2;
            dir = 1;
        }
        else if (((Index) IndexVector.elementAt(this.currIndex)).x == ((Index) IndexVector.elementAt(this.nextIndex)).x)
        {
            dx = 0;
        }
        // A y change of more than 1 marks a stair segment, whose y the walking states interpolate.
        // currStairCase 2 means the next point has the larger y, 1 the smaller.
        if (Math.abs(((Index) IndexVector.elementAt(this.currIndex)).y - ((Index) IndexVector.elementAt(this.nextIndex)).y) > 1)
        {
            stairFlag = true;
            if (((Index) IndexVector.elementAt(this.currIndex)).y < ((Index) IndexVector.elementAt(this.nextIndex)).y)
                currStairCase = 2;
            else if (((Index) IndexVector.elementAt(this.currIndex)).y > ((Index) IndexVector.elementAt(this.nextIndex)).y)
                currStairCase = 1;

        }
        else {
            stairFlag = false;
            currStairCase = 0;
        }
    }

    /**
     * One game update. It advances the sprite animation, runs the enemy_type's state machine, and
     * checks doors, shot arrows and sight. It then recomputes the indicator flags and records a
     * catch. collisionBoxes are the boxes tested against the sight areas, in the same screen space
     * those areas are built in. Passing null skips the checks that need them, as the pan code does
     * when it restarts another follower. Some enemy_type 1 branches return early and skip
     * everything after the switch.
     */
    public void updateCharacter(CollisionBox collisionBoxes[])
    {
        // The animation runs at 3/2 speed, so 40 elapsed advances it by 60. The states move on
        // from a one-shot animation when playing is false, and a few of them force it false to cut
        // an animation short.
        boolean playing = animPlayer.update((3 * BraveCanvas.msElapsed) / 2);
        switch (enemy_type)
        {

        case 0:
        {
            switch (enemyCurrentState)
            {
            case 0:
                // On level 6 path 5 the pause never ends: the pause animation restarts each time
                // it finishes.
                if(BraveCanvas.level == 6 && pathId==5){
                    if(!playing)
                        animPlayer.setAnimIndex(1);
                    break;
                }

                // Pause over: walking resumes on animation 0. Facing and state come from the sign
                // of dx: a negative dx gives dir 0 and state 1, anything else gives dir 1 and
                // state 2.
                if (!playing)
                {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(0);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                // One step along x. y changes only through the stair interpolation below.
                currX += dx;
                IndexVector.elementAt(0);
                // With dx and dy both 0, as at the start or after a reset, the follower snaps onto
                // its current point. When both indices are equal, that counts as arriving at
                // nextIndex.
                if (dx == 0 && dy == 0)
                {
                    currX = ((Index) IndexVector.elementAt(currIndex)).x;
                    currY = ((Index) IndexVector.elementAt(currIndex)).y;
                }
                // Arrival test: a 5 by 5 box at the follower's position against a 10 by 10 box at
                // the next point, both checked with braveCanvas.collision.
                if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                {
                    // enemyState 0 marks a pause point. The new segment is chosen first, then dir
                    // is set against the new dx and state 0 starts animation 1. Leaving state 0
                    // sets dir to match dx again.
                    if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                    {
                        chkNewDirection();
                        if (dx < 0) {
                            dir = 1;
                        }
                        else {
                            dir = 0;
                        }
                        enemyCurrentState = 0;
                        animPlayer.setAnimIndex(1);
                    }

                    else
                        chkNewDirection();


                }

                // currY follows the straight line between the two ends, interpolated by x.
                // Example: ends (100,300) and (200,250) with currX 140 give 300 + (-50 * 40) / 100
                // = 280. dy keeps the old y minus the new y. The x difference is a divisor, so
                // stair segments here need ends with different x.
                if (this.stairFlag)
                {
                    dy = currY;
                    currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                    dy = dy - currY;
                }
                else
                    dy = 0;
                // Rear check, run only when boxes are supplied. merida must be in state 3, 4, 7, 8
                // or 9 and not in state 22, and both sprites must overlap the 240 by 400 view.
                // Then any box inside the area behind the follower starts state 25 on animation
                // 11.
                if (collisionBoxes != null) {
                    if ((BraveCanvas.merida.currentState == 7 || 
                        BraveCanvas.merida.currentState == 8 ||
                        BraveCanvas.merida.currentState == 9 ||
                        BraveCanvas.merida.currentState == 3 ||
                        BraveCanvas.merida.currentState == 4) &&
                            braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()-BraveCanvas.merida.meridaAnimPlayer.getWidth(0)/2,
                                      BraveCanvas.merida.currentY+braveCanvas.tilesLayer.viewWindowGetY()-BraveCanvas.merida.meridaAnimPlayer.getHeight(0),
                                        BraveCanvas.merida.meridaAnimPlayer.getWidth(0),BraveCanvas.merida.meridaAnimPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)  && BraveCanvas.merida.currentState != 22)
                    {
                        for (int i = 0; i < collisionBoxes.length; ++i) {
                            if (detectObstacleBehind(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width,
                                                     collisionBoxes[i].height) && BraveCanvas.merida.currentState != 22) {
                                enemyCurrentState = 25;
                                animPlayer.setAnimIndex(11);
                            }
                        }
                    }
                }
                break;

            // Look-back state. A weapon-1 action by merida in state 3 or 4 ends it at once by
            // forcing playing false.
            case 25:
                if (BraveCanvas.merida.currentWeapon == 1 && (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4))
                {
                    playing = false;
                }
                // On frame 4, dir is turned away from dx for one sight check and then set back to
                // match dx, so that frame checks the area on the opposite side.
                if(animPlayer.getFrameIndex()==4){
                    if (dx < 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }
                    if (collisionBoxes != null) {
                        detectionOfMerida(collisionBoxes);
                    }
                    if (dx > 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }
                }
                // At the end, if the follower is in view (and merida is not in state 22), or the
                // weapon rule ended the state, the follower faces away from dx for a last sight
                // check. If nothing was seen it turns back to match dx. dx is never changed here,
                // so walking carries on the same way.
                if (!playing)
                {
                    if ((braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                            animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                            braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22) 
                            || (BraveCanvas.merida.currentWeapon == 1 && (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4)))
                    {
                        if (dx < 0) {
                            dir = 1;
                            enemyCurrentState = 2;
                        }
                        else {
                            dir = 0;
                            enemyCurrentState = 1;
                        }
                        if (collisionBoxes != null) {
                            detectionOfMerida(collisionBoxes);
                        }
                        if(!detected){
                            if (dx > 0) {
                                dir = 1;
                                enemyCurrentState = 2;
                            }
                            else {
                                dir = 0;
                                enemyCurrentState = 1;
                            }
                        }
                        animPlayer.setAnimIndex(0);


                    }
                    else
                    {
                        // Out of view: walking resumes as dx says, with no further check.
                        if (dx < 0) {
                            dir = 0;
                            enemyCurrentState = 1;
                        }
                        else {
                            dir = 1;
                            enemyCurrentState = 2;
                        }
                        animPlayer.setAnimIndex(0);
                    }
                }

                break;

            case 34:
                // When the freeze animation of state 34 ends, the look-back of state 25 follows.
                if (!playing)
                {
                    enemyCurrentState = 25;
                    animPlayer.setAnimIndex(11);
                }
                break;

            }

            // Collision boxes of the current frame. detectCollisionWithDoor moves them into screen
            // space in place. triggerFrizzingOfGuard then compares them with a screen-space arrow
            // box, so the two calls must keep this order.
            CollisionBox boxes[] = new CollisionBox[animPlayer.getCollisionNumber()];
            for (int i = 0; i < boxes.length; ++i) {
                boxes[i] = new CollisionBox();
            }
            animPlayer.getCollisionBoxes(0, boxes);
            detectCollisionWithDoor(boxes);
            // Sight check every update, except during the freeze (state 34), while
            // BraveCanvas.meridaTelportingState is 1 to 4, and for level 3 path 4.
            if(collisionBoxes!=null && enemyCurrentState!=34 && BraveCanvas.meridaTelportingState!=1 && BraveCanvas.meridaTelportingState!=2 && BraveCanvas.meridaTelportingState!=4 && BraveCanvas.meridaTelportingState!=3 && !(BraveCanvas.level==3 && pathId==4))
                detectionOfMerida(collisionBoxes);
            // A shot arrow hitting a visible follower starts the freeze (state 34, animation 13).
            // Level 6 path 5 is excluded while previousValidTrack is 4.
            if(!(BraveCanvas.level==6 && pathId==5 && braveCanvas.previousValidTrack==4) && triggerFrizzingOfGuard(boxes) && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                            animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                            braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)){
                enemyCurrentState = 34;
                animPlayer.setAnimIndex(13);
            }

            break;
        }

        // enemy_type 1 walks like the other types but reacts to point actions 2 to 4. In states
        // 34, 36 and 37 it drives the scripted level 0 and level 3 map pans through other
        // followers.
        case 1:
        {
            switch (enemyCurrentState)
            {
            case 0:
                if (!playing)
                {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(0);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                 currX += dx;
                 currY += dy;
                 IndexVector.elementAt(0);
                 if(dx == 0 && dy == 0){
                     currX = ((Index)IndexVector.elementAt(currIndex)).x;
                     currY = ((Index)IndexVector.elementAt(currIndex)).y;
                 }
                 if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                 {
                     if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                     {
                         chkNewDirection();

                         if (dx < 0) {
                             dir = 1;
                         }
                         else {
                             dir = 0;
                         }

                         enemyCurrentState = 0;
                         animPlayer.setAnimIndex(1);
                     }
                     else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 2)
                     {
                         // enemyState 2 plays animation 4 in state 33 before walking on, and 3
                         // enters state 34 on animation 5. 4 does the same as 2 only when
                         // JgCanvas.randomNextIntStatic with bound 3 returns 0; otherwise the
                         // follower walks straight on.
                         chkNewDirection();
                         enemyCurrentState = 33;
                         animPlayer.setAnimIndex(4);
                     }
                     else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 3)
                     {
                         chkNewDirection();
                         enemyCurrentState = 34;
                         animPlayer.setAnimIndex(5);
                     }
                     else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 4)
                     {
                         chkNewDirection();

                         if(JgCanvas.randomNextIntStatic(new Random(), 3)==0){
                            enemyCurrentState = 33;
                            animPlayer.setAnimIndex(4);
                         }
                     }

                     else
                         chkNewDirection();
                 }
                 if (this.stairFlag)
                 {
                     // Same stair interpolation as enemy_type 0, without recording dy.
                     currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                 }
                break;

            case 33:
                // When the point's animation ends, walking resumes by the sign of dx.
                if (!playing) {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(0);
                    if (dx < 0) {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 34:
                // Per-level script while in state 34. Level 0 watches follower 1 and may start the
                // pan to it; level 3 wakes follower 4 and pans to it.
                switch (BraveCanvas.level) {
                    case 0:
                    {
                        PathFollower pathFollowerZ = ((PathFollower) BraveCanvas.pathFollower.elementAt(1));
                        if(barkCounter < 30) {
                            ++barkCounter;
                        }
                        // Within 70 of merida's world x: switch to state 36 on animation 0, with
                        // dir 0 when the follower is left of merida.
                        if (Math.abs(currX - (BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX())) <= 70) {
                            enemyCurrentState = 36;
                            animPlayer.setAnimIndex(0);
                            if (currX < BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX()) {
                                dir = 0;
                            } else {
                                dir = 1;
                            }
                        }
                        // Follower 1 overlapping the 240 by 400 view activates this guard on
                        // animation 6 in state 37, facing opposite to follower 1. This requires
                        // that no pan in mapPanningState 1 to 3 is running and that a pan has
                        // already happened (PanningFlag).
                        if(braveCanvas.collision(pathFollowerZ.currX - pathFollowerZ.animPlayer.getWidth(0) / 2, pathFollowerZ.currY - pathFollowerZ.animPlayer.getHeight(0), pathFollowerZ.animPlayer.getWidth(0),
                                                pathFollowerZ.animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                                braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.mapPanningState!=2 && BraveCanvas.mapPanningState!=1 && BraveCanvas.mapPanningState!=3  && PanningFlag){
                            GUARD_ACTIVATED = true;
                            animPlayer.setAnimIndex(6);
                            enemyCurrentState = 37;
                            dir = pathFollowerZ.dir == 0 ? 1 : 0;
                        }
                        BraveCanvas.sop("barkCounter: " + barkCounter);
                        // Pan start test. && binds before ||, so it needs no earlier pan and level
                        // 0, plus one of three things. Either barkCounter is 30, or barkCounter is
                        // above 0 with previousValidTrack 3 or 4 and the view past 89 tile widths,
                        // or currX is outside 65..100 tile widths. With a tileWidth of 30 those
                        // last bounds are x 1950 and 3000.
                        if (!PanningFlag && BraveCanvas.level == 0 && (barkCounter >= 30 || barkCounter > 0 && (braveCanvas.previousValidTrack == 3 || braveCanvas.previousValidTrack == 4) && braveCanvas.tilesLayer.viewWindowGetX() > braveCanvas.tileWidth * 89 || currX > 100*braveCanvas.tileWidth || currX < 65*braveCanvas.tileWidth)) {
                            // Pan setup: follower 1 from point 0 to point 1, with the pan speed
                            // values set here. meridaVerticalSide becomes 3 when that follower's
                            // start point has a larger y than merida's world y, and 0 otherwise.
                            BraveCanvas.panningGaurdId = 1;
                            BraveCanvas.panningGaurdStartPoint = 0;
                            BraveCanvas.panningGaurdEndPoint = 1;
                            BraveCanvas.counterFactor = 10;
                            BraveCanvas.panFactor = 12;
                            BraveCanvas.meridaHorizontalSide = 1;
                            if(((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y>BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY())
                                BraveCanvas.meridaVerticalSide = 3;
                            else
                                BraveCanvas.meridaVerticalSide = 0;
                            // reset the panning guard to its start point
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currIndex = BraveCanvas.panningGaurdStartPoint;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).nextIndex = BraveCanvas.panningGaurdStartPoint;
                            ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).enemyState = 1;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dx = 0;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dy = 0;

                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currX = ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).x;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currY = ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).enemyCurrentState = 1;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dir = 0;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).animPlayer.setAnimIndex(0);
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).updateCharacter(null);
                            // Before this, follower 1 was placed back on point 0, and that point's
                            // enemyState was rewritten to 1 so it no longer pauses there. One
                            // update of it then ran with null boxes, which skips that update's
                            // sight checks. The pan state is set only after that step. PanningFlag
                            // then stops this block from running again.
                            BraveCanvas.mapPanningState = 1;
                            braveCanvas.mapPanningWithCastelGard = true;
                            BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                            BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                            PanningFlag = true;
                        }
                        break;
                    }
                    case 3:
                    {
                        // Level 3: follower 4 is made active. After 30 updates here the pan
                        // restarts it from point 0 in the pause state 0 on animation 14, facing
                        // dir 1.
                        PathFollower pathFollowerZ = ((PathFollower) BraveCanvas.pathFollower.elementAt(4));
                        
                        if (!pathFollowerZ.STATE_ACTIVE) {
                            pathFollowerZ.STATE_ACTIVE = true;
                        }
                        
                        if (barkCounter < 30) {
                            ++barkCounter;
                        }
                        if (!PanningFlag && barkCounter >= 30 && BraveCanvas.level == 3) {
                            BraveCanvas.panningGaurdId = 4;
                            BraveCanvas.panningGaurdStartPoint = 0;
                            BraveCanvas.panningGaurdEndPoint = 1;
                            BraveCanvas.counterFactor = 10;
                            BraveCanvas.panFactor = 12;
                            BraveCanvas.meridaHorizontalSide = 2;
                            BraveCanvas.meridaVerticalSide = 0;
                            // reset the panning guard to its start point
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currIndex = BraveCanvas.panningGaurdStartPoint;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).nextIndex = BraveCanvas.panningGaurdStartPoint;
                            ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).enemyState = 1;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dx = 0;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dy = 0;
                            
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currX = ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).x;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currY = ((Index)((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).enemyCurrentState = 0;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dir = 1;
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).animPlayer.setAnimIndex(14);
                            ((PathFollower)BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).updateCharacter(null);
                            BraveCanvas.mapPanningState = 1;
                            braveCanvas.mapPanningWithCastelGard = true;
                            BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                            BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                            PanningFlag = true;
                        }
                        break;
                    }
                }
                // Animation 5 restarts each time it finishes, so it loops for as long as the state
                // lasts.
                if(animPlayer.getAnimIndex()==5 && !playing){
                    animPlayer.setAnimIndex(5);
                }
                break;

            // Retreat. While within 100 of merida's world x, the follower moves 9 per update away
            // from merida. It switches to state 37 and returns early at either limit: x above 1650
            // (55 * 30), or below 30 tile widths. Once farther than 100 away, it flips dir and
            // goes back to state 34 on animation 5.
            case 36:
                if(barkCounter < 30){
                    ++barkCounter;
                }
                if (Math.abs(currX - (BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX())) <= 100) {
                    enemyCurrentState = 36;
                    if (currX > BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX()) {

                        currX += 9;

                        if (currX > 55*30) {
                            enemyCurrentState = 37;
                            dir = 1;
                            // Returning here skips the door, freeze and sight checks and the
                            // indicator-flag reset at the end of the method for this update.
                            return;
                        }
                    } else {
                        currX -= 9;
                        if (currX < 30*braveCanvas.tileWidth) {
                            enemyCurrentState = 37;
                            // At the left limit, dir depends on whether the sprite still overlaps
                            // the view.
                            if (braveCanvas.collision(currX - animPlayer.getWidth(0) / 2, currY - animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)) {
                                dir = 1;
                            } else {
                                dir = 0;
                            }
                            return;
                        }
                    }
                } else {
                    if (dir == 0) {
                        dir = 1;
                    } else {
                        dir = 0;
                    }
                    enemyCurrentState = 34;
                    animPlayer.setAnimIndex(5);

                }
                // Same pan start test and setup as in state 34 on level 0, checked on every update
                // of the retreat.
                if (!PanningFlag && BraveCanvas.level == 0 && (barkCounter >= 30 || barkCounter > 0 && (braveCanvas.previousValidTrack == 3 || braveCanvas.previousValidTrack == 4) && braveCanvas.tilesLayer.viewWindowGetX() > braveCanvas.tileWidth * 89 || currX > 100*braveCanvas.tileWidth || currX < 65*braveCanvas.tileWidth)) {
                    BraveCanvas.panningGaurdId = 1;
                    BraveCanvas.panningGaurdStartPoint = 0;
                    BraveCanvas.panningGaurdEndPoint = 1;
                    BraveCanvas.counterFactor = 10;
                    BraveCanvas.panFactor = 12;
                    BraveCanvas.meridaHorizontalSide = 1;
                    if (((Index)((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y > BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY()) {
                        BraveCanvas.meridaVerticalSide = 3;
                    } else {
                        BraveCanvas.meridaVerticalSide = 0;
                    }
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currIndex = BraveCanvas.panningGaurdStartPoint;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).nextIndex = BraveCanvas.panningGaurdStartPoint;
                    ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).enemyState = 1;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dx = 0;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dy = 0;

                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currX = ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).x;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currY = ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).enemyCurrentState = 1;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dir = 0;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).animPlayer.setAnimIndex(0);
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).updateCharacter(null);
                    BraveCanvas.mapPanningState = 1;
                    braveCanvas.mapPanningWithCastelGard = true;
                    BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                    BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                    PanningFlag = true;
                }
                break;
            case 39:
                // After the freeze animation, back to state 34 on animation 5.
                if (!playing) {
                    enemyCurrentState = 34;
                    animPlayer.setAnimIndex(5);
                }
                break;
            case 37:
                // While the activation animation 6 still plays, the update returns early. When it
                // ends, dir flips and the follower then moves 9 per update toward larger x for dir
                // 1 or smaller x for dir 0, running the pan start test each time.
                if (GUARD_ACTIVATED && animPlayer.getAnimIndex() == 6 && playing) {
                    return;
                }
                if (animPlayer.getAnimIndex() == 6 && !playing) {
                    animPlayer.setAnimIndex(0);
                    if (dir == 0) {
                        dir = 1;
                    } else {
                        dir = 0;
                    }
                }
                if (dir == 1) {
                    currX += 9;
                } else {
                    currX -= 9;
                }
                if (!PanningFlag && BraveCanvas.level == 0 && (barkCounter >= 30 || barkCounter > 0 && (braveCanvas.previousValidTrack == 3 || braveCanvas.previousValidTrack == 4) && braveCanvas.tilesLayer.viewWindowGetX() > braveCanvas.tileWidth * 89 || currX > 100*braveCanvas.tileWidth || currX < 65*braveCanvas.tileWidth)) {
                    BraveCanvas.panningGaurdId = 1;
                    BraveCanvas.panningGaurdStartPoint = 0;
                    BraveCanvas.panningGaurdEndPoint = 1;
                    BraveCanvas.counterFactor = 10;
                    BraveCanvas.panFactor = 12;
                    BraveCanvas.meridaHorizontalSide = 1;
                    if (((Index)((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y > BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY()) {
                        BraveCanvas.meridaVerticalSide = 3;
                    } else {
                        BraveCanvas.meridaVerticalSide = 0;
                    }
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currIndex = BraveCanvas.panningGaurdStartPoint;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).nextIndex = BraveCanvas.panningGaurdStartPoint;
                    ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).enemyState = 1;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dx = 0;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dy = 0;

                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currX = ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).x;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).currY = ((Index) ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).IndexVector.elementAt(BraveCanvas.panningGaurdStartPoint)).y;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).enemyCurrentState = 1;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).dir = 0;
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).animPlayer.setAnimIndex(0);
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(BraveCanvas.panningGaurdId)).updateCharacter(null);
                    BraveCanvas.mapPanningState = 1;
                    braveCanvas.mapPanningWithCastelGard = true;
                    BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                    BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                    PanningFlag = true;
                }
                break;

            }

            // Same order as enemy_type 0: the door check runs first because it moves these boxes
            // into screen space.
            CollisionBox boxes[] = new CollisionBox[animPlayer.getCollisionNumber()];
            for (int i = 0; i < boxes.length; ++i) {
                boxes[i] = new CollisionBox();
            }
            animPlayer.getCollisionBoxes(0, boxes);
            detectCollisionWithDoor(boxes);
            if (triggerFrizzingOfGuard(boxes) && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                            animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                            braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)) {
                // A shot arrow freezes a visible follower in state 39 on animation 7. An automatic
                // walk of autoWalkDistance 500 is set up in BraveCanvas, and follower 0 is
                // released from waiting if it is in state 32.
                enemyCurrentState = 39;
                animPlayer.setAnimIndex(7);
                BraveCanvas.autoWalk = true;
                BraveCanvas.autoWalkDistance = 500;
                BraveCanvas.autoWalkFacingRightAtEnd = true;
                BraveCanvas.autoWalkStateAtEnd = 0;
                BraveCanvas.autoWalkAnimIndexAtEnd = 0;
                if(((PathFollower) BraveCanvas.pathFollower.elementAt(0)).enemyCurrentState == 32)
                    ((PathFollower) BraveCanvas.pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
            }
            // Front sight for this type, skipped in states 38 and 39; once GUARD_ACTIVATED is true
            // no box counts. A hit marks detected, wakes follower 1 on level 0 or follower 4 on
            // level 3, and faces merida. It then enters state 34, restarting animation 5 only when
            // coming from another state. Each box that misses clears detected, so it ends true
            // only after a hit.
            if(collisionBoxes!=null && enemyCurrentState!=38 && enemyCurrentState!=39){
                for (int i = 0; i < collisionBoxes.length; ++i) {
                    if(detectObstacle(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width, collisionBoxes[i].height) && !GUARD_ACTIVATED){
                        detected = true;
                        switch(BraveCanvas.level){
                            case 0:
                                ((PathFollower)BraveCanvas.pathFollower.elementAt(1)).STATE_ACTIVE = true;
                                break;
                            case 3:
                                ((PathFollower)BraveCanvas.pathFollower.elementAt(4)).STATE_ACTIVE = true;
                                break;
                        }
                        // dir 0 when the follower is to the right of merida, which turns it toward
                        // smaller x.
                        if(currX > BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX())
                            dir = 0;
                        else
                            dir = 1;
                        GUARD_ACTIVATED = true;
                        if(enemyCurrentState!=34)
                            animPlayer.setAnimIndex(5);
                        enemyCurrentState = 34;
                        break;
                    }
                    detected = false;
                }
            }
            break;
        }

        // enemy_type 2 walks with a randomly placed turn-back point (the doubt) and a look-back in
        // state 26. A shot arrow sends it to state 35, then to state 26.
        case 2:
        {
            switch (enemyCurrentState)
            {
            case 0:
                if (!playing)
                {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(0);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                currX += dx;
                if(dx == 0 && dy == 0){
                    currX = ((Index)IndexVector.elementAt(currIndex)).x;
                    currY = ((Index)IndexVector.elementAt(currIndex)).y;
                }
                if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                {
                    if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                    {
                        chkNewDirection();

                        if (dx < 0) {
                            dir = 1;
                        }
                        else {
                            dir = 0;
                        }
                        enemyCurrentState = 0;
                        animPlayer.setAnimIndex(1);
                    }

                    else
                        chkNewDirection();

                    // After a full round trip, with both turnaround x values recorded, each return
                    // to point 0 arms a doubt. triggerDoubt picks doubtX. A draw from
                    // JgCanvas.randomNextIntStatic with bound 2 then decides whether the doubt
                    // fires on the return leg (directionRev true) or the outward leg.
                    if(currIndex == 0 && firstPointX[1]!= -1 && lastPointX[1]!= -1){
                        TRIGGER_DOUBT_FLAG = true;
                        triggerDoubt();
                        if(JgCanvas.randomNextIntStatic(new Random(), 2)==0)
                            DOUBT_ON_DIRECTION_REV = true;
                        else
                            DOUBT_ON_DIRECTION_REV = false;
                    }

                }
                if(TRIGGER_DOUBT_FLAG){
                    // The doubt fires where currX meets doubtX. Both boxes use y 10, so only x
                    // decides. The follower must also be on the chosen leg; it then clears the
                    // flag and starts state 26 on animation 7.
                    if(braveCanvas.collision(currX, 10, 10, 10, doubtX, 10, 10, 10) && (DOUBT_ON_DIRECTION_REV && directionRev || !DOUBT_ON_DIRECTION_REV && !directionRev)){
                        TRIGGER_DOUBT_FLAG = false;
                        enemyCurrentState = 26;
                        animPlayer.setAnimIndex(7);
                    }
                }

                if (this.stairFlag)
                {
                    dy = currY;
                    currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                    dy = dy - currY;
                }
                else
                    dy = 0;
                // Rear check as in enemy_type 0, but the test on merida's state is made inside the
                // loop. A hit starts state 26 on animation 7.
                if (collisionBoxes != null) {
                    if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()-BraveCanvas.merida.meridaAnimPlayer.getWidth(0)/2,
                                      BraveCanvas.merida.currentY+braveCanvas.tilesLayer.viewWindowGetY()-BraveCanvas.merida.meridaAnimPlayer.getHeight(0),
                                        BraveCanvas.merida.meridaAnimPlayer.getWidth(0),BraveCanvas.merida.meridaAnimPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22)
                    {
                        for (int i = 0; i < collisionBoxes.length; ++i) {

                            if (detectObstacleBehind(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width,
                                                     collisionBoxes[i].height) && BraveCanvas.merida.currentState != 22 && (BraveCanvas.merida.currentState == 7 ||
                                BraveCanvas.merida.currentState == 8 ||
                                BraveCanvas.merida.currentState == 9 ||
                                BraveCanvas.merida.currentState == 3 ||
                                BraveCanvas.merida.currentState == 4)) {
                                enemyCurrentState = 26;
                                animPlayer.setAnimIndex(7);
                            }
                        }
                    }
                }
                break;
            case 35:
                // After the freeze animation, the follower looks back in state 26.
                if (!playing) {
                    enemyCurrentState = 26;
                    animPlayer.setAnimIndex(7);
                }
                break;
            case 26:
                // Look-back. The same weapon rule cuts it short, and frame 4 runs the same
                // one-frame reversed sight check as the other types.
                if (BraveCanvas.merida.currentWeapon == 1 && (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4))
                {
                    playing = false;
                }
                if (animPlayer.getFrameIndex() == 4) {
                    if (dx < 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }
                    if (collisionBoxes != null) {
                        detectionOfMerida(collisionBoxes);
                    }
                    if (dx > 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }

                }
                // At the end, dir and the walking state flip from their current values and the
                // sight check runs. If the follower is in view, merida is not in state 22 and
                // detected is set, it stays facing that way. Otherwise it truly turns around: the
                // indices swap, directionRev toggles and dx is negated. Example: dx 3 from point 2
                // to point 3 becomes dx -3 from point 3 back to point 2, with dir 0 and state 1.
                if (!playing) {

                    if (dir == 0) {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                    else {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    if (collisionBoxes != null) {
                        detectionOfMerida(collisionBoxes);
                    }
                    if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22 && detected) {
                        animPlayer.setAnimIndex(0);
                    }
                    else
                    {

                        if (dx < 0)
                        {
                            dir = 1;
                            enemyCurrentState = 2;
                        }
                        else
                        {
                            dir = 0;
                            enemyCurrentState = 1;
                        }
                        animPlayer.setAnimIndex(0);
                        // The swap goes through a local byte. Point indices stay under 100, well
                        // inside the byte range.
                        byte temp = (byte)currIndex;
                        currIndex = nextIndex;
                        nextIndex = temp;

                        directionRev = !directionRev;
                        dx = -dx;

                    }
                }
                break;

            default:
                break;
            }
            // Sight check every update, except during state 35 and while meridaTelportingState is
            // 1 to 4.
            if(collisionBoxes!=null && enemyCurrentState!=35 && BraveCanvas.meridaTelportingState!=1 && BraveCanvas.meridaTelportingState!=2 && BraveCanvas.meridaTelportingState!=4 && BraveCanvas.meridaTelportingState!=3)
                detectionOfMerida(collisionBoxes);
            CollisionBox boxes[] = new CollisionBox[animPlayer.getCollisionNumber()];
            for (int i = 0; i < boxes.length; ++i) {
                boxes[i] = new CollisionBox();
            }
            animPlayer.getCollisionBoxes(0, boxes);
            detectCollisionWithDoor(boxes);
            // A shot arrow on a visible follower starts the freeze in state 35 on animation 8.
            if(triggerFrizzingOfGuard(boxes) && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                            animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                            braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)){
                enemyCurrentState = 35;
                animPlayer.setAnimIndex(8);
            }
            break;
        }

        // enemy_type 3 walks, can stomp (state 28) to shake the view, and looks back in state 27.
        case 3:
        {
            switch (enemyCurrentState)
            {
            case 0:
                if (!playing)
                {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(0);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                currX += dx;
                if(dx == 0 && dy == 0){
                    currX = ((Index)IndexVector.elementAt(currIndex)).x;
                    currY = ((Index)IndexVector.elementAt(currIndex)).y;
                }
                if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                {
                    if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                    {
                        chkNewDirection();

                        if (dx < 0) {
                            dir = 1;
                        }
                        else {
                            dir = 0;
                        }
                        enemyCurrentState = 0;
                        animPlayer.setAnimIndex(1);
                    }

                    else
                        chkNewDirection();

                    if(currIndex == 0 ){
                        STOMP_FLAG = true;
                    }

                }

                // Stomp against merida in state 22 while the follower is in view. merida must be
                // on the track of the follower's current point (previousValidTrack equals its
                // levelNo). merida must also be more than three sprite widths away, to the right
                // for dir 0 or to the left for dir 1. Example: a sprite 20 wide needs a gap over
                // 60.
                if(STOMP_FLAG && BraveCanvas.merida.currentState == 22 && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                        animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                        braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)){
                    int dxZ = BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY() - currY;
                    dxZ = dxZ < 0 ? -dxZ : dxZ;
                    if((braveCanvas.previousValidTrack==((Index)IndexVector.elementAt(currIndex)).levelNo && 
                        (dir==0 && currX<BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX() && 
                        Math.abs(currX - (BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()))>animPlayer.getWidth(0)*3 ||
                        dir==1 && currX>BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX() &&
                        Math.abs(currX - (BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()))>animPlayer.getWidth(0)*3))){
                        enemyCurrentState = 28;
                        animPlayer.setAnimIndex(8);
                        STOMP_FLAG = false;
                    }
                }
                // Against merida in state 13 the same side rule applies with a gap of more than
                // one sprite width and no track test.
                if(STOMP_FLAG && BraveCanvas.merida.currentState == 13 && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                        animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                        braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && 
                                        (dir==0 && currX<BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX() && 
                        Math.abs(currX - (BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()))>animPlayer.getWidth(0) ||
                        dir==1 && currX>BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX() &&
                        Math.abs(currX - (BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()))>animPlayer.getWidth(0))){
                    enemyCurrentState = 28;
                    animPlayer.setAnimIndex(8);
                    STOMP_FLAG = false;
                }


                if (this.stairFlag)
                {
                    dy = currY;
                    currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                    dy = dy - currY;
                }
                else
                    dy = 0;
                // Rear check as in enemy_type 2, except that a hit starts the stomp (state 28) on
                // animation 8.
                if (collisionBoxes != null) {
                    if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()-BraveCanvas.merida.meridaAnimPlayer.getWidth(0)/2,
                                      BraveCanvas.merida.currentY+braveCanvas.tilesLayer.viewWindowGetY()-BraveCanvas.merida.meridaAnimPlayer.getHeight(0),
                                        BraveCanvas.merida.meridaAnimPlayer.getWidth(0),BraveCanvas.merida.meridaAnimPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22)
                    {
                        for (int i = 0; i < collisionBoxes.length; ++i) {

                            if (detectObstacleBehind(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width,
                                                     collisionBoxes[i].height) && BraveCanvas.merida.currentState != 22 && (BraveCanvas.merida.currentState == 7 ||
                                BraveCanvas.merida.currentState == 8 ||
                                BraveCanvas.merida.currentState == 9 ||
                                BraveCanvas.merida.currentState == 3 ||
                                BraveCanvas.merida.currentState == 4)) {
                                enemyCurrentState = 28;
                                animPlayer.setAnimIndex(8);
                            }
                        }
                    }
                }
                break;

            case 27:
                // Look-back with the same weapon cut-off and frame-4 check as the other types. At
                // the end it turns away from dx and checks sight. A visible, detected result keeps
                // that facing; otherwise the follower walks on matching dx.
                if (BraveCanvas.merida.currentWeapon == 1 && (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4))
                {
                    playing = false;
                }
                if (animPlayer.getFrameIndex() == 4) {
                    if (dx < 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }
                    if (collisionBoxes != null) {
                        detectionOfMerida(collisionBoxes);
                    }
                    if (dx > 0) {
                        dir = 1;
                    }
                    else {
                        dir = 0;
                    }

                }
                if (!playing) {

                    if (dx < 0) {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                    else {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    if (collisionBoxes != null) {
                        detectionOfMerida(collisionBoxes);
                    }
                    if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22 && detected) {
                        animPlayer.setAnimIndex(0);
                    }
                    else
                    {

                        if (dx < 0)
                        {
                            dir = 0;
                            enemyCurrentState = 1;
                        }
                        else
                        {
                            dir = 1;
                            enemyCurrentState = 2;
                        }
                        animPlayer.setAnimIndex(0);
                    }
                }
                break;

            case 28:
                // When the stomp animation ends, the view position is saved and a shake starts in
                // state 33. merida in state 22 is put into state 26 on animation 48, and merida in
                // state 13 into state 0.
                if (!playing) {
                    enemyCurrentState = 33;
                    previousMapX = braveCanvas.tilesLayer.viewWindowGetX();
                    previousMapY = braveCanvas.tilesLayer.viewWindowGetY();
                    shakeFactor = 10;
                    if (BraveCanvas.merida.currentState == 22) {
                        BraveCanvas.merida.currentState = 26;
                        BraveCanvas.merida.meridaAnimPlayer.setAnimIndex(48);
                    }
                    if (BraveCanvas.merida.currentState == 13) {
                        BraveCanvas.merida.currentState = 0;
                    }
                }
                break;

            case 33:
                // shake the view vertically with a decaying, alternating offset
                if(shakeFactor!= 0 ){
                    // Starting from 10, the offsets applied are +10, -9, +8, -7 and so on down to
                    // +2, -1. shakeFactor is then 0, and the next update restores the saved
                    // position and starts state 27 on animation 7. A shaken y below 0 is clamped
                    // to 0.
                    braveCanvas.tilesLayer.viewWindowSetPosition(previousMapX,previousMapY + shakeFactor < 0 ? 0 : previousMapY + shakeFactor);
                    if(shakeFactor<0)
                        shakeFactor++;
                    else if(shakeFactor>0)
                        shakeFactor--;
                    shakeFactor = -shakeFactor;

                }else {
                    braveCanvas.tilesLayer.viewWindowSetPosition(previousMapX, previousMapY);
                    enemyCurrentState = 27;
                    animPlayer.setAnimIndex(7);
                }
                break;

            case 36:
                // After the freeze animation: stomp (state 28) when previousValidTrack equals the
                // current point's levelNo, otherwise look back (state 27).
                if (!playing) {
                    if(braveCanvas.previousValidTrack==((Index)IndexVector.elementAt(currIndex)).levelNo){
                        enemyCurrentState = 28;
                        animPlayer.setAnimIndex(8);
                    }
                    else{
                        enemyCurrentState = 27;
                        animPlayer.setAnimIndex(7);
                    }
                }
                break;
            }
            if(collisionBoxes!=null && enemyCurrentState!=36 && BraveCanvas.meridaTelportingState!=1 && BraveCanvas.meridaTelportingState!=2 && BraveCanvas.meridaTelportingState!=4 && BraveCanvas.meridaTelportingState!=3)
                detectionOfMerida(collisionBoxes);
            CollisionBox boxes[] = new CollisionBox[animPlayer.getCollisionNumber()];
            for (int i = 0; i < boxes.length; ++i) {
                boxes[i] = new CollisionBox();
            }
            animPlayer.getCollisionBoxes(0, boxes);
            detectCollisionWithDoor(boxes);
            if(triggerFrizzingOfGuard(boxes) && braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                            animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                            braveCanvas.tilesLayer.viewWindowGetY(), 240, 400)){
                enemyCurrentState = 36;
                animPlayer.setAnimIndex(9);
            }
            break;
        }

        // enemy_type 4 has no door or freeze handling after its switch. It checks front sight only
        // in state 37, which it enters at points with enemyState 2.
        case 4:
            switch (enemyCurrentState)
            {
            case 0:
                if (!playing) {
                    enemyCurrentState = 1;
                    // This type walks on animation 1 and pauses on animation 0, the reverse of
                    // enemy_type 0.
                    animPlayer.setAnimIndex(1);
                    if (dx < 0) {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                currX += dx;
                if(dx == 0 && dy == 0){
                    currX = ((Index)IndexVector.elementAt(currIndex)).x;
                    currY = ((Index)IndexVector.elementAt(currIndex)).y;
                }
                if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                {
                    if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                    {
                        chkNewDirection();

                        if (dx < 0) {
                            dir = 1;
                        }
                        else {
                            dir = 0;
                        }
                        enemyCurrentState = 0;
                        animPlayer.setAnimIndex(0);
                    }
                    else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 2)
                    {
                        // A point with enemyState 2 starts state 37 on animation 2, and the
                        // follower walks on when that animation ends.
                        chkNewDirection();

                        enemyCurrentState = 37;
                        animPlayer.setAnimIndex(2);
                    }

                    else
                        chkNewDirection();

                }

                if (this.stairFlag)
                {
                    dy = currY;
                    currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                    dy = dy - currY;
                }
                else
                    dy = 0;
                if (collisionBoxes != null) {
                    if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()-BraveCanvas.merida.meridaAnimPlayer.getWidth(0)/2,
                                      BraveCanvas.merida.currentY+braveCanvas.tilesLayer.viewWindowGetY()-BraveCanvas.merida.meridaAnimPlayer.getHeight(0),
                                        BraveCanvas.merida.meridaAnimPlayer.getWidth(0),BraveCanvas.merida.meridaAnimPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) &&
                            braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0),
                                    animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(),
                                    braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) && BraveCanvas.merida.currentState != 22)
                    {
                        for (int i = 0; i < collisionBoxes.length; ++i) {

                            if (detectObstacleBehind(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width,
                                                     collisionBoxes[i].height) && BraveCanvas.merida.currentState != 22 && (BraveCanvas.merida.currentState == 7 ||
                                BraveCanvas.merida.currentState == 8 ||
                                BraveCanvas.merida.currentState == 9 ||
                                BraveCanvas.merida.currentState == 3 ||
                                BraveCanvas.merida.currentState == 4)) {
                                // A rear hit only sets state 26 and keeps the current animation.
                                enemyCurrentState = 26;
                            }
                        }
                    }
                }
                break;

            case 37:
                // The sight check runs on every update of this state, not only when it ends.
                if (collisionBoxes != null) {
                    detectionOfMerida(collisionBoxes);
                }
                if (!playing) {
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(1);
                    if (dx < 0) {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;
            default:
                break;
            }
            break;

        // enemy_type 5 walks its path once. Arrivals are handled only while directionRev is false,
        // and reaching the end sets dx to 0 on animation 0, so the follower stays at its last x.
        // Point actions 2 to 5 start animations, teleport stretches and signal waits.
        case 5:
        {
            panningDx = currX;
            if(currX > 69*braveCanvas.tileWidth && currX<90*braveCanvas.tileWidth && BraveCanvas.level==3)
                DRAW_AFTER = false; 
            else
                DRAW_AFTER = true;
            switch (enemyCurrentState)
            {
            case 0:
                if (!playing)
                {
                    enemyCurrentState  = 1;
                    animPlayer.setAnimIndex(1);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 1:
            case 2:
                // During a teleport stretch the step grows by 3 in the direction of dx. If the
                // whole segment is shorter than that step, dx becomes 0 instead. Example: dx 4 on
                // a segment 100 wide moves 7 per update.
                if(TELEPORT){
                    int dxZ = ((Index) IndexVector.elementAt(currIndex)).x - ((Index) IndexVector.elementAt(nextIndex)).x;
                    dxZ = dxZ < 0 ? -dxZ : dxZ;
                    if(dxZ < (dx < 0 ? -dx : dx)+3)
                        dx = 0;
                    else
                        currX += dx < 0 ? dx-3 : dx+3;
                }else{
                    currX += dx;
                }
                // dy here is the previous update's stair step. On a segment whose ends share x,
                // the stair code below moves currY by a further 5; on other stair segments it
                // recomputes currY outright.
                currY += dy;
                IndexVector.elementAt(0);
                if(dx == 0 && dy == 0){
                    currX = ((Index)IndexVector.elementAt(currIndex)).x;
                    currY = ((Index)IndexVector.elementAt(currIndex)).y;
                }
                if (braveCanvas.collision(currX, currY, 5, 5, ((Index) IndexVector.elementAt(nextIndex)).x, ((Index) IndexVector.elementAt(nextIndex)).y, 10, 10))
                {
                    // Arrivals count only on the forward pass. An arrival clears TELEPORT and puts
                    // the follower exactly on the point's y.
                    if(!directionRev){
                        TELEPORT = false;
                        currY = ((Index)IndexVector.elementAt(nextIndex)).y;
                        if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 0)
                        {
                            chkNewDirection();

                            // Unlike the other types, this pause faces the same way as the new dx.
                            if (dx > 0) {
                                dir = 1;
                            }
                            else {
                                dir = 0;
                            }

                            enemyCurrentState = 0;
                            animPlayer.setAnimIndex(0);
                        }
                        else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 2)
                        {
                            // enemyState 2 leads to state 29 (animation 2, then a teleport
                            // stretch) and 3 to state 30 (animation 3, then a walk). 4 starts a
                            // teleport stretch at once on animation 1.
                            chkNewDirection();
                            enemyCurrentState = 29;
                            animPlayer.setAnimIndex(2);
                        }
                        else if (((Index) IndexVector.elementAt(nextIndex)).enemyState == 3)
                        {
                            chkNewDirection();
                            enemyCurrentState = 30;
                            animPlayer.setAnimIndex(3);
                        }
                        else if(((Index) IndexVector.elementAt(nextIndex)).enemyState == 4){
                            chkNewDirection();
                            TELEPORT = true;
                            animPlayer.setAnimIndex(1);
                        }
                        else if(((Index) IndexVector.elementAt(nextIndex)).enemyState == 5){ 
                            // enemyState 5 marks a wait point. On level 3 the wait is skipped,
                            // with chkNewDirection running a second time to advance the indices
                            // one more point, when follower 1 is in state 35 at point 6 or
                            // follower 2 is in state 34 at point 13. Otherwise the follower waits
                            // in state 32 until WAIT_FOR_SIGNAL is cleared.
                            chkNewDirection();
                            boolean TRIGGER_FURY = false;
                            if(BraveCanvas.level==3){
                                PathFollower pathFollower1 = (PathFollower)BraveCanvas.pathFollower.elementAt(1);
                                if(pathFollower1.enemyCurrentState == 35 && currIndex==6 && BraveCanvas.level==3){
                                    TRIGGER_FURY = true;
                                }
                                PathFollower pathFollower2 = (PathFollower)BraveCanvas.pathFollower.elementAt(2);
                                if(pathFollower2.enemyCurrentState == 34 && currIndex==13 && BraveCanvas.level==3){
                                    TRIGGER_FURY = true;
                                }
                            }
                            if(TRIGGER_FURY==false){
                                enemyCurrentState = 32;
                                WAIT_FOR_SIGNAL = true;
                                animPlayer.setAnimIndex(0);
                            }else{
                                chkNewDirection();
                            }
                        }
                        else
                            chkNewDirection();
                        // directionRev being true here means the end of the path was just reached,
                        // so the follower stops on animation 0.
                        if(directionRev){
                            animPlayer.setAnimIndex(0);
                            dx = 0;
                        }
                    }
                }
                if (this.stairFlag)
                {
                    dy = currY;
                    // Stair step. It interpolates by x when the ends' x differ, and dy then holds
                    // new y minus old, the opposite sign to the other types. For ends with equal x
                    // it moves straight 5 toward the next point's y.
                    if(((Index) IndexVector.elementAt(currIndex)).x - ((Index) IndexVector.elementAt(nextIndex)).x!=0){
                        currY = ((Index) IndexVector.elementAt(currIndex)).y + (((Index) IndexVector.elementAt(nextIndex)).y - ((Index) IndexVector.elementAt(currIndex)).y) * (currX - ((Index) IndexVector.elementAt(currIndex)).x) / (((Index) IndexVector.elementAt(nextIndex)).x - ((Index) IndexVector.elementAt(currIndex)).x);
                        dy = currY - dy;
                    }
                    else{
                        currY = ((Index) IndexVector.elementAt(currIndex)).y  < ((Index) IndexVector.elementAt(nextIndex)).y ? currY + 5 : currY - 5;
                        dy = ((Index) IndexVector.elementAt(currIndex)).y  < ((Index) IndexVector.elementAt(nextIndex)).y ? 5 : -5;
                    }
                }
                else
                    dy = 0;
                break;

            case 29:
                // When animation 2 ends, a teleport stretch begins and walking resumes on
                // animation 1 by the sign of dx.
                if(!playing){
                    TELEPORT = true;
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(1);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 30:
                // Waits for animation 3 to end, then walks on by the sign of dx.
                if(!playing){
                    enemyCurrentState = 1;
                    animPlayer.setAnimIndex(1);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                }
                break;

            case 31:
                // When its animation ends, the follower switches to animation 3, takes its walking
                // state from dx and jumps straight onto the next point.
                if(!playing){
                    animPlayer.setAnimIndex(3);
                    if (dx < 0)
                    {
                        dir = 0;
                        enemyCurrentState = 1;
                    }
                    else
                    {
                        dir = 1;
                        enemyCurrentState = 2;
                    }
                    currX = ((Index) IndexVector.elementAt(nextIndex)).x ;
                    currY = ((Index) IndexVector.elementAt(nextIndex)).y;
                }
                break;

            case 32:
                // Wait state. On level 3, this follower waiting at point 6 while follower 1 (path
                // 1) is in state 34, 35 or 36 sets up mapPanningState 4 for follower 0 from point
                // 6 to 13. The same wait at point 13 with follower 2 (path 2) pans from 13 to 14.
                // mapPanningWithMotherBear is required false and then set true, so neither pan
                // starts twice.
                if(BraveCanvas.level==3){
                    PathFollower pathFollower1 = (PathFollower)BraveCanvas.pathFollower.elementAt(1);
                    if(pathFollower1.pathId == 1 && currIndex==6 && (pathFollower1.enemyCurrentState == 34 || pathFollower1.enemyCurrentState == 35 || pathFollower1.enemyCurrentState == 36) && !BraveCanvas.mapPanningWithMotherBear){
                        BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                        BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                        BraveCanvas.mapPanningAtEntity = false;
                        BraveCanvas.meridaHorizontalSide = 2;
                        BraveCanvas.meridaVerticalSide = 0;
                        BraveCanvas.mapPanningState = 4;
                        BraveCanvas.mapPanningWithMotherBear = true;
                        BraveCanvas.panningGaurdId = 0;
                        BraveCanvas.panningGaurdStartPoint = 6;
                        BraveCanvas.panningGaurdEndPoint = 13;
                        BraveCanvas.counterFactor = 20;
                        BraveCanvas.panFactor = 10;
                        BraveCanvas.waittingCounter = 10;
                    }
                    PathFollower pathFollower2 = (PathFollower)BraveCanvas.pathFollower.elementAt(2);
                    if(pathFollower2.pathId == 2 && currIndex==13 && (pathFollower2.enemyCurrentState == 34 || pathFollower2.enemyCurrentState == 35 || pathFollower2.enemyCurrentState == 36) && !BraveCanvas.mapPanningWithMotherBear){
                        BraveCanvas.mapPanStartX = (short)braveCanvas.tilesLayer.viewWindowGetX();
                        BraveCanvas.mapPanStartY = (short)braveCanvas.tilesLayer.viewWindowGetY();
                        BraveCanvas.mapPanningAtEntity = false;
                        // meridaHorizontalSide is 2 when the pan start x (the view x) is greater
                        // than currX, 1 when smaller and 0 when equal. meridaVerticalSide is 3
                        // when mapPanStartY is smaller than currY, 4 when larger and 0 when equal.
                        if(BraveCanvas.mapPanStartX > currX)
                            BraveCanvas.meridaHorizontalSide = 2;
                        else if(BraveCanvas.mapPanStartX < currX)
                            BraveCanvas.meridaHorizontalSide = 1;
                        else
                            BraveCanvas.meridaHorizontalSide = 0;
                        if(BraveCanvas.mapPanStartY < currY)
                            BraveCanvas.meridaVerticalSide = 3;
                        else if(BraveCanvas.mapPanStartY > currY)
                            BraveCanvas.meridaVerticalSide = 4;
                        else
                            BraveCanvas.meridaVerticalSide = 0;
                        BraveCanvas.mapPanningState = 4;
                        BraveCanvas.mapPanningWithMotherBear = true;
                        BraveCanvas.panningGaurdId = 0;
                        BraveCanvas.panningGaurdStartPoint = 13;
                        BraveCanvas.panningGaurdEndPoint = 14;
                        BraveCanvas.counterFactor = 20;
                        BraveCanvas.panFactor = 10;
                        BraveCanvas.waittingCounter = 10;
                    }
                }
                // Once released, walking resumes by the sign of dx. With dx 0 the animation still
                // changes to 1 but the state stays 32.
                if(!WAIT_FOR_SIGNAL){
                    if(dx < 0){
                        enemyCurrentState = 1;
                        dir = 0;
                    }else
                    if(dx > 0){
                        enemyCurrentState = 2;
                        dir = 1;
                    }
                    animPlayer.setAnimIndex(1);
                }
                break;

            }
            panningDx = currX - panningDx;
            // Door checks for this type run only on levels 3 and 6.
            if(BraveCanvas.level==6 || BraveCanvas.level==3){
                CollisionBox boxes[] = new CollisionBox[animPlayer.getCollisionNumber()];
                for (int i = 0; i < boxes.length; ++i) {
                    boxes[i] = new CollisionBox();
                }
                animPlayer.getCollisionBoxes(0, boxes);
                detectCollisionWithDoor(boxes);
            }
            break;
        }
        }
        // The indicator flags are cleared here and set again below from this update's position, so
        // they always describe the latest update.
        SHOW_DIRECTION = false;
        RED_ARROW = false;
        YELLOW_ARROW = false;
        OUT_OF_SCREEN_ARROW_Y = false;
        SHOW_ON_TOP = false;
        // Distance from merida's screen x to the screen edge on the follower's side: merida's
        // screen x when the follower is to its left, or its distance from 240 otherwise. It widens
        // the red band below. Example: merida at screen x 50 with the follower to the right gives
        // 190, so the band is 310 wide.
        int dxZ = 0;
        if (currX < BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX()) {
            dxZ = BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX() - (braveCanvas.tilesLayer.viewWindowGetX() + 0);
        } else {
            dxZ = BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX() - (braveCanvas.tilesLayer.viewWindowGetX() + 240);
        }
        dxZ = dxZ < 0 ? -dxZ : dxZ;
        // Skipped for enemy_type 1 and 5. For a sprite box outside the view and past the right
        // edge within 360, SHOW_DIRECTION is set when a CASTLE_GUARD_ARROW_INDICATION row for this
        // level pairs merida's current track with this pathId. The arrow is red when the box meets
        // a band 120 + dxZ wide from the edge, and yellow otherwise. On the left, that band starts
        // 120 beyond the edge.
        if(enemy_type!=5 && enemy_type!=1){
            if (braveCanvas.collision(currX-animPlayer.getWidth(0)/2, currY-animPlayer.getHeight(0), animPlayer.getWidth(0), animPlayer.getHeight(0),braveCanvas.tilesLayer.viewWindowGetX(), braveCanvas.tilesLayer.viewWindowGetY(), 240, 400) == false) {
                if (currX - animPlayer.getWidth(0) / 2 > (braveCanvas.tilesLayer.viewWindowGetX() + 240)) {
                    if (braveCanvas.collision(currX - animPlayer.getWidth(0) / 2, currY - animPlayer.getHeight(0), animPlayer.getWidth(0), animPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX() + 240, braveCanvas.tilesLayer.viewWindowGetY(), 360, 400)) {
                        for (int i = 0; i < CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level].length; i++) {
                            if (BraveCanvas.merida.currentTrack == CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level][i][0] && pathId == CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level][i][1]) {
                                SHOW_DIRECTION = true;
                                break;
                            }
                        }
                        if (braveCanvas.collision(currX - animPlayer.getWidth(0) / 2, currY - animPlayer.getHeight(0), animPlayer.getWidth(0), animPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX() + 240, braveCanvas.tilesLayer.viewWindowGetY(), 120 + dxZ, 400)) {
                            RED_ARROW = true;
                        } else {
                            YELLOW_ARROW = true;
                        }
                    }
                } else if (currX - animPlayer.getWidth(0) / 2 < (braveCanvas.tilesLayer.viewWindowGetX())) {
                    if (braveCanvas.collision(currX - animPlayer.getWidth(0) / 2, currY - animPlayer.getHeight(0), animPlayer.getWidth(0), animPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX()-360, braveCanvas.tilesLayer.viewWindowGetY(), 360, 400)) {
                        for (int i = 0; i < CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level].length; i++) {
                            if (BraveCanvas.merida.currentTrack == CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level][i][0] && pathId == CASTLE_GUARD_ARROW_INDICATION[BraveCanvas.level][i][1]) {
                                SHOW_DIRECTION = true;
                                break;
                            }
                        }
                        if (braveCanvas.collision(currX - animPlayer.getWidth(0) / 2, currY - animPlayer.getHeight(0), animPlayer.getWidth(0), animPlayer.getHeight(0), braveCanvas.tilesLayer.viewWindowGetX() - 120, braveCanvas.tilesLayer.viewWindowGetY(), 120 + dxZ, 400)) {
                            RED_ARROW = true;
                        } else {
                            YELLOW_ARROW = true;
                        }
                    }
                }
            }else if((enemy_type==0 && animPlayer.getAnimIndex()==13 || enemy_type==2 && animPlayer.getAnimIndex()==8 || 
                enemy_type==3 && animPlayer.getAnimIndex()==9)){
                // A sprite inside the view that is playing its type's freeze animation gets the
                // indicator above its head instead.
                SHOW_ON_TOP = true;
            }

        }

        // A detected follower records its type and current point index in BraveCanvas. On level 3
        // path 3 it also sets followSwitch false and clears column 2 of the first three kidArray
        // rows.
        if (detected) {
            if(enemy_type==0 || enemy_type==2 || enemy_type==3 || enemy_type==4){
                animPlayer.getFrameIndex();
            }
            BraveCanvas.caught_by_enemy_type = enemy_type;
            BraveCanvas.caught_by_enemy_index = currIndex;
            if(BraveCanvas.level==3 && pathId==3){
                braveCanvas.followSwitch = false;
                braveCanvas.kidArray[0][2] = 0;
                braveCanvas.kidArray[1][2] = 0;
                braveCanvas.kidArray[2][2] = 0;
            }
        }
        if(enemyCurrentState==25 || enemyCurrentState==26 || enemyCurrentState==26){
            animPlayer.getFrameIndex();
        }
    }

    /**
     * On levels 0, 1 and 3, picks doubtX between the two recorded turnaround x values. It is an
     * offset from the start x toward the end x, drawn from JgCanvas.randomNextIntStatic with their
     * distance as the bound. On other levels doubtX keeps its previous value, -1 at first.
     * Example: start x 100 and end x 400 give 100 plus a draw with bound 300.
     */
    public void triggerDoubt() {
        if (BraveCanvas.level == 0 || BraveCanvas.level == 1 || BraveCanvas.level == 3) {
            int dx = Math.abs(firstPointX[1] - lastPointX[1]);
            if (firstPointX[1] < lastPointX[1]) {
                doubtX = firstPointX[1] + JgCanvas.randomNextIntStatic(new Random(), dx);
            } else {
                doubtX = firstPointX[1] - JgCanvas.randomNextIntStatic(new Random(), dx);
            }
        }

    }

    /**
     * Reports whether the shot arrow hits this follower: never on level 0, and only while
     * BraveCanvas.shotArrowCounter is 1 to 9. The arrow frame's collision box (transform 0 when
     * shot rightward, 2 otherwise) is moved into screen space, so the given boxes must already be
     * in screen space. A hit on an undetected follower negates the counter, for example 4 to -4,
     * which takes it out of that window so this check does not report the same shot again.
     */
    public boolean triggerFrizzingOfGuard(CollisionBox collisionBoxes[]){
        if (BraveCanvas.level==0){
            return false;
        }
        if (BraveCanvas.shotArrowCounter > 0 && BraveCanvas.shotArrowCounter < 10) {
            CollisionBox box[] = new CollisionBox[1];
            box[0] = new CollisionBox();
            BraveCanvas.arrowsAnimSet.getFrame(0+BraveCanvas.shotArrowAngle).getCollisionBoxes(BraveCanvas.shotArrowRightDirection ? 0 : 2, box);
            box[0].translate(BraveCanvas.shotArrowPositionX - braveCanvas.tilesLayer.viewWindowGetX(), BraveCanvas.shotArrowPositionY - braveCanvas.tilesLayer.viewWindowGetY());
            for(int i=0;i<box.length;i++){
                for (int k = 0; k < collisionBoxes.length; ++k) {
                    // A hit on a detected follower still resets currTime and startTime, but the
                    // loop continues and the method returns false.
                    if (collisionBoxes[k].intersects(box[i])) {
                        currTime = 0;
                        startTime = 0;
                        if(!detected){
                            BraveCanvas.shotArrowCounter *= -1;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sight check against the given boxes. A box counts if it is inside the front sight area while
     * merida is not in state 22, or if detected is already true. Each box that does not count
     * clears detected. On a sighting the follower picks a reaction animation from where merida is,
     * faces merida, stores catch data in BraveCanvas, and may set BraveCanvas.gameState to 6.
     */
    public void detectionOfMerida(CollisionBox collisionBoxes[]) {
        if(collisionBoxes!=null){
            for (int i = 0; i < collisionBoxes.length; ++i) {
                if (detectObstacle(collisionBoxes[i].x, collisionBoxes[i].y, collisionBoxes[i].width,
                                   collisionBoxes[i].height) && BraveCanvas.merida.currentState != 22 || detected) {
                    detected = true;
                    // More than 20 apart in y: the animation depends on whether the follower has
                    // the smaller y or the larger, and on whether they are more than 40 apart in
                    // x. Within 20 in y, each type has one animation of its own, and type 4's
                    // depends on which side merida is on.
                    if (Math.abs(currY - (BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY())) > 20) {
                        if (currY < BraveCanvas.merida.currentY + braveCanvas.tilesLayer.viewWindowGetY()) {
                            if (Math.abs(currX - (BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX())) > 40) {
                                switch(enemy_type){
                                    case 0:
                                        animPlayer.setAnimIndex(5);
                                        break;
                                    case 2:
                                        animPlayer.setAnimIndex(3);
                                        break;
                                    case 3:
                                        animPlayer.setAnimIndex(3);
                                        break;
                                    case 4:
                                        animPlayer.setAnimIndex(currX < BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX() ? 3 : 4);
                                        break;
                                }
                            } else {
                                switch(enemy_type){
                                    case 0:
                                        animPlayer.setAnimIndex(5);
                                        break;
                                    case 2:
                                        animPlayer.setAnimIndex(3);
                                        break;
                                    case 3:
                                        animPlayer.setAnimIndex(3);
                                        break;
                                    case 4:
                                        animPlayer.setAnimIndex(5);
                                        break;
                                }
                            }
                        } else {
                            if (Math.abs(currX - (BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX())) > 40) {
                                switch(enemy_type){
                                    case 0:
                                        animPlayer.setAnimIndex(4);
                                        break;
                                    case 2:
                                        animPlayer.setAnimIndex(2);
                                        break;
                                    case 3:
                                        animPlayer.setAnimIndex(2);
                                        break;
                                }
                            } else {
                                switch(enemy_type){
                                    case 0:
                                        animPlayer.setAnimIndex(6);
                                        break;
                                    case 2:
                                        animPlayer.setAnimIndex(4);
                                        break;
                                    case 3:
                                        animPlayer.setAnimIndex(4);
                                        break;
                                }
                            }
                        }
                    } else {
                        if(enemy_type == 2)
                            animPlayer.setAnimIndex(9);
                        else if(enemy_type == 0)
                            animPlayer.setAnimIndex(14);
                        else if(enemy_type == 3)
                            animPlayer.setAnimIndex(10);
                        else if(enemy_type == 4){
                            animPlayer.setAnimIndex(currX < BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX() ? 3 : 4);
                            BraveCanvas.sop("hi 3");
                        }
                    }
                    if (currX < BraveCanvas.merida.currentX + braveCanvas.tilesLayer.viewWindowGetX()) {
                        dir = 1;
                    } else {
                        dir = 0;
                    }

                    // Catch data: merida's world position, and the follower's screen position
                    // minus merida's. Each value is cast to short, so anything outside
                    // -32768..32767 would wrap.
                    BraveCanvas.caughtByCurrentX = (short)(
                        braveCanvas.tilesLayer.viewWindowGetX() + BraveCanvas.merida.currentX);
                    BraveCanvas.caughtByCurrentY = (short)(
                        braveCanvas.tilesLayer.viewWindowGetY() + BraveCanvas.merida.currentY);


                    BraveCanvas.caughtDistanceX = (short)(currX - braveCanvas.tilesLayer.viewWindowGetX() -
                                              BraveCanvas.merida.currentX);
                    BraveCanvas.caughtDistanceY = (short)(currY - braveCanvas.tilesLayer.viewWindowGetY() -
                                              BraveCanvas.merida.currentY);


                    // gameState becomes 6, unless merida is in state 22, in two cases. The first
                    // is when the current point's levelNo is at or above this level's
                    // STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT value and equals merida's current
                    // track. The second is when it is below that value, with no track test.
                    // Example: with a value of 5, levelNo 3 always qualifies, levelNo 6 only on
                    // track 6.
                    if (((Index) IndexVector.elementAt(currIndex)).levelNo >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[BraveCanvas.level] && ((Index) IndexVector.elementAt(currIndex)).levelNo == BraveCanvas.merida.currentTrack) {
                        if(BraveCanvas.merida.currentState != 22){
                            BraveCanvas.gameState = 6;
                            BraveCanvas.snapToTrack = false;
                        }
                        System.out.println("Obstacle detected_a:" + pathId);
                    }
                    else if (((Index) IndexVector.elementAt(currIndex)).levelNo < STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[BraveCanvas.level]) {
                        if(BraveCanvas.merida.currentState != 22){
                            BraveCanvas.gameState = 6;
                            BraveCanvas.snapToTrack = false;
                        }
                        System.out.println("Obstacle detected_b:" + pathId);
                    }
                    // The first counting box ends the loop and leaves detected true.
                    break;
                }
                detected = false;
            }
        }
    }

    /**
     * Tests one screen-space box against this follower's front sight area, built in screen
     * coordinates from currX and currY minus the view origin. The shape depends on enemy_type, dir
     * and the stair case. The floor-level areas sit 90 above element 0 of
     * BraveCanvas.terrainVector for the current point's levelNo. Most false exits also clear
     * doorThroughDetectionFlag.
     */
    private boolean detectObstacle(int x, int y, int width, int height) {
        CollisionBox box[] = new CollisionBox[1];
        switch (enemy_type) {
        case 0:
        case 3:
            // On a stair segment outside the pause, types 0 and 3 use an area 90 high and 30 wider
            // than the sprite, on the facing side. At or above the level's stair threshold its
            // height follows the follower's own y; below the threshold it follows the floor of the
            // point's track.
            if (currStairCase!=0 && enemyCurrentState!=0) {
                if(currStairCase == 1){
                    if(((Index) IndexVector.elementAt(currIndex)).levelNo >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[BraveCanvas.level]){
                        if (dir == 0) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 30 - animPlayer.getWidth(0) / 2*3, currY - braveCanvas.tilesLayer.viewWindowGetY() - (animPlayer.getHeight(0) - 30)/2*3 - animPlayer.getHeight(0), animPlayer.getWidth(0) + 30, 90);
                        } else if (dir == 1) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() + animPlayer.getWidth(0) / 2, currY - braveCanvas.tilesLayer.viewWindowGetY() - (animPlayer.getHeight(0) - 30)/2*3 - animPlayer.getHeight(0), animPlayer.getWidth(0) + 30, 90);
                        }
                    }else{
                        if (dir == 0) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 30 - animPlayer.getWidth(0) / 2*3, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), animPlayer.getWidth(0) + 30, 90);
                        } else if (dir == 1) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() + animPlayer.getWidth(0) / 2, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), animPlayer.getWidth(0) + 30, 90);
                        }
                    }
                }
                else if (currStairCase == 2) {
                    if(((Index) IndexVector.elementAt(currIndex)).levelNo >= STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[BraveCanvas.level]){
                        if (dir == 0) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 30 - animPlayer.getWidth(0) / 2*3, currY - braveCanvas.tilesLayer.viewWindowGetY() - (animPlayer.getHeight(0) - 30) + animPlayer.getHeight(0)/4 - animPlayer.getHeight(0), animPlayer.getWidth(0) + 30, 90);
                        } else if (dir == 1) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() + animPlayer.getWidth(0) / 2, currY - braveCanvas.tilesLayer.viewWindowGetY() - animPlayer.getHeight(0) + (animPlayer.getHeight(0) - 30) / 4 - animPlayer.getHeight(0), animPlayer.getWidth(0) + 30, 90);
                        }
                    }else{
                        if (dir == 0) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 30 - animPlayer.getWidth(0) / 2*3, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), animPlayer.getWidth(0) + 30, 90);
                        } else if (dir == 1) {
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() + animPlayer.getWidth(0) / 2, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), animPlayer.getWidth(0) + 30, 90);
                        }
                    }
                }
            }
            else {
                if (dir == 0) {
                    // Level ground, dir 0: a 200 by 73 area reaching to the left, ending at currX
                    // plus the sprite width. A keyInfo 8 door found by
                    // detectCollisionWithDoorTemp, using a box of the same size placed 90 above
                    // the follower, makes the test depend on doorThroughDetectionFlag. Example:
                    // currX 500, view x 300, width 20 give screen x 20 to 220.
                    box[0] = new CollisionBox(-200 + animPlayer.getWidth(0),-90,200,73,3);
                    if (detectCollisionWithDoorTemp(box)) {
                        if(doorThroughDetectionFlag)
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 200 + animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73);
                        break;
                    }
                    else{
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 200 + animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73);
                    }

                } else if (dir == 1) {
                    // dir 1: the same 200 by 73 area, starting one sprite width left of currX and
                    // reaching to the right.
                    box[0] = new CollisionBox(0 - animPlayer.getWidth(0),-90,200,73,3);
                    if (detectCollisionWithDoorTemp(box)) {

                        if(doorThroughDetectionFlag)
                            return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73);

                        break;
                    }
                    else{
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73);
                    }
                }

            }
            break;
        // enemy_type 1 sees only on levels 0 and 3. Every branch returns, so this case never falls
        // into case 2. Example for level 0, dir 0, with a sprite 30 by 40: the area starts at
        // currX - 80 and is 115 wide, and runs from currY - 80 down to currY.
        case 1:
            switch(BraveCanvas.level){
                case 0:
                    if (dir == 0) {
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - (3*40) + 20 + 20, currY - braveCanvas.tilesLayer.viewWindowGetY() - 3 * animPlayer.getHeight(0) / 2 - 20, animPlayer.getWidth(0)/2 + (3*40) - 20, 3 * animPlayer.getHeight(0)/2 + 20);
                    } else if (dir == 1) {
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0) / 2 - 20, currY - braveCanvas.tilesLayer.viewWindowGetY() - (3 * animPlayer.getHeight(0)) / 2 - 20, animPlayer.getWidth(0) / 2 + (3*40) - 20, 3 * animPlayer.getHeight(0)/2 + 20);
                    }
                    doorThroughDetectionFlag = false;
                    return false;
                // Level 3 uses the same areas shifted 20 further left for dir 0 and 20 further
                // right for dir 1.
                case 3:
                    if (dir == 0) {
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - (3*40) + 20, currY - braveCanvas.tilesLayer.viewWindowGetY() - 3 * animPlayer.getHeight(0) / 2 - 20, animPlayer.getWidth(0)/2 + (3*40) - 20, 3 * animPlayer.getHeight(0)/2 + 20);
                    } else if (dir == 1) {
                        return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0) / 2, currY - braveCanvas.tilesLayer.viewWindowGetY() - (3 * animPlayer.getHeight(0)) / 2 - 20, animPlayer.getWidth(0) / 2 + (3*40) - 20, 3 * animPlayer.getHeight(0)/2 + 20);
                    }
                    doorThroughDetectionFlag = false;
                    return false;
                default:
                    doorThroughDetectionFlag = false;
                    return false;
            }
        // enemy_type 2 sees nothing on a stair segment outside the pause. On level ground it uses
        // a 230 by 73 area like enemy_type 0's, without the door test.
        case 2:
            if(currStairCase!=0 && enemyCurrentState!=0){
            }
            else{
                if (dir == 0) {
                    return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - 230 + animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 230, 73);

                } else if (dir == 1) {
                    return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 230, 73);
                }
            }
            break;

        // enemy_type 4 sees a 70 by 16 strip centred on its current point's x and starting at that
        // point's y. The follower's own position is not used.
        case 4:
            Index currIndexZ = (Index) IndexVector.elementAt(currIndex);
            return braveCanvas.collision(x, y, width, height, currIndexZ.x - 35 - braveCanvas.tilesLayer.viewWindowGetX(), currIndexZ.y - braveCanvas.tilesLayer.viewWindowGetY(), 70, 16);
        }

        doorThroughDetectionFlag = false;
        return false;
    }

    /**
     * Rear area for types 0, 2 and 3: 200 by 90, standing on the floor of the current point's
     * track. It lies on the side away from dir, starting 20 past half the sprite width. Example:
     * dir 0, screen currX 120, width 20 gives x 150 to 350. Other types have no rear area.
     */
    private boolean detectObstacleBehind(int x, int y, int width, int height) {
        switch (enemy_type) {
        case 0:
        case 2:
        case 3:

            if (dir == 0) {

                return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() + animPlayer.getWidth(0) / 2 + 20, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 90);

            } else if (dir == 1) {
                return braveCanvas.collision(x, y, width, height, currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0) / 2 - 200 - 20, ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 90);

            }
            break;
        }
        return false;
    }

    /**
     * Door test used by the sight check. It clears this pathId's two door slots, shifts the given
     * boxes by the follower's screen position in place, and compares them with every door's boxes.
     * Doors with keyInfo 8 to 11 that meet the front sight area go into
     * checkAnimPlayerDoorPathFollower. Each door met by a given box goes into
     * paintAnimPlayerDoorPathFollower. Only a keyInfo 8 door ends the search.
     */
    public boolean detectCollisionWithDoorTemp(CollisionBox box[]) {

        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId] = null;
        BraveCanvas.checkAnimPlayerDoorPathFollower[pathId] = null;
        for (int i = 0; i < box.length; ++i) {
            box[i].translate(currX - braveCanvas.tilesLayer.viewWindowGetX(),
                             currY - braveCanvas.tilesLayer.viewWindowGetY());
        }
        for (int i = 0; i < box.length; ++i) {

            for (int k = 0; k < braveCanvas.doorCounter; ++k) {

                LevelElement element = braveCanvas.door[k];


                // Doors whose frame has no collision boxes are skipped.
                if (element.frame.getCollisionNumber() > 0 ) {
                    CollisionBox boxes[] = new CollisionBox[element.frame.getCollisionNumber()];
                    for (int b = 0; b < boxes.length; ++b) {
                        boxes[b] = new CollisionBox();
                    }
                    element.frame.getCollisionBoxes(0, boxes);
                    for (int j = 0; j < boxes.length; ++j) {
                        // The door boxes come from frame data relative to the door and are shifted
                        // into screen space the same way, so both sides of the test use screen
                        // coordinates.
                        boxes[j].translate(element.x - braveCanvas.tilesLayer.viewWindowGetX(),
                                           element.y - braveCanvas.tilesLayer.viewWindowGetY());
                        if (element.keyInfo >= 8 && element.keyInfo <= 11 && (dir == 0 && boxes[j].intersects(currX - braveCanvas.tilesLayer.viewWindowGetX() - 200 + animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index)this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73) || dir == 1 && boxes[j].intersects(currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index)this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73))) {

                            BraveCanvas.checkAnimPlayerDoorPathFollower[pathId] = element;
                        }
                        if (box[i].intersects(boxes[j])) {
                            BraveCanvas.paintAnimPlayerDoorPathFollower[pathId] = element;
                            // keyInfo 8: a door whose animation index is not 0 clears
                            // doorThroughDetectionFlag and returns true, so detectObstacle reports
                            // no sighting. On animation 0, the method returns false when merida's
                            // world x lies between the door's x and 1.5 sprite widths past the
                            // follower. Otherwise it sets the flag and returns true. In both
                            // animation-0 cases detectObstacle still runs its sight test. Example:
                            // door x 400, follower x 300, width 20: merida at 350 lies in between.
                            switch (element.keyInfo) {
                            case 8:
                                if (BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.getAnimIndex() !=0){
                                    doorThroughDetectionFlag = false;
                                }
                                else{
                                    if(BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()<=BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].x && BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()>=currX - animPlayer.getWidth(0)*3/2 ||
                                        BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()>=BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].x && BraveCanvas.merida.currentX+braveCanvas.tilesLayer.viewWindowGetX()<=currX + animPlayer.getWidth(0)*3/2)
                                    { 
                                        return false;
                                    }
                                    else
                                        doorThroughDetectionFlag = true;
                                }

                                return true;

                            }
                        }
                    }

                }
            }

        }
        return false;
    }

    /**
     * Door contact for each update. It clears the same slots, shifts the boxes in place and
     * records keyInfo 8 to 11 doors in sight the same way as detectCollisionWithDoorTemp. Here,
     * though, the first door box met by any given box ends the call with true, whatever its
     * keyInfo. Both methods clear and refill the same pathId slots, so whichever ran last in an
     * update decides what they hold.
     */
    public boolean detectCollisionWithDoor(CollisionBox box[]) {
        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId] = null;
        BraveCanvas.checkAnimPlayerDoorPathFollower[pathId] = null;
        for (int i = 0; i < box.length; ++i) {
            box[i].translate(currX - braveCanvas.tilesLayer.viewWindowGetX(),
                             currY - braveCanvas.tilesLayer.viewWindowGetY());
        }
        for (int i = 0; i < box.length; ++i) {

            for (int k = 0; k < braveCanvas.doorCounter; ++k) {

                LevelElement element = braveCanvas.door[k];
                if (element.frame.getCollisionNumber() > 0) {
                    CollisionBox boxes[] = new CollisionBox[element.frame.getCollisionNumber()];
                    for (int b = 0; b < boxes.length; ++b) {
                        boxes[b] = new CollisionBox();
                    }
                    element.frame.getCollisionBoxes(0, boxes);
                    for (int j = 0; j < boxes.length; ++j) {
                        boxes[j].translate(element.x - braveCanvas.tilesLayer.viewWindowGetX(),
                                           element.y - braveCanvas.tilesLayer.viewWindowGetY());
                        if (element.keyInfo >= 8 && element.keyInfo <= 11 && (dir == 0 && boxes[j].intersects(currX - braveCanvas.tilesLayer.viewWindowGetX() - 200 + animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73) || dir == 1 && boxes[j].intersects(currX - braveCanvas.tilesLayer.viewWindowGetX() - animPlayer.getWidth(0), ((PathPoint) BraveCanvas.terrainVector[((Index) this.IndexVector.elementAt(currIndex)).levelNo].elementAt(0)).y - 90 - braveCanvas.tilesLayer.viewWindowGetY(), 200, 73))) {
                            BraveCanvas.checkAnimPlayerDoorPathFollower[pathId] = element;
                        }
                        if (box[i].intersects(boxes[j])) {
                            BraveCanvas.paintAnimPlayerDoorPathFollower[pathId] = element;
                            // Contact with a keyInfo 8 door, or any door for enemy_type 5, resets
                            // that door's animation. keyInfo 8 goes to animation 0, advanced by
                            // 450 less the time the previous animation had run, so a 100 run gives
                            // 350. keyInfo 12, reached only for enemy_type 5, goes to animation 2
                            // advanced by 500 less that time. A door already on the target
                            // animation is left alone.
                            if(element.keyInfo == 8 || enemy_type == 5){
                                switch (element.keyInfo) {
                                case 8:
                                    if (BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.getAnimIndex() != 0) {
                                        int time = BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.getTimeElapsed();
                                        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.setAnimIndex(0);
                                        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.update((30 * 15) - time);

                                    }
                                    break;
                                case 12:
                                    if (BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.getAnimIndex() != 2) {
                                        int time  = BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.getTimeElapsed();
                                        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.setAnimIndex(2);
                                        BraveCanvas.paintAnimPlayerDoorPathFollower[pathId].animPlayer.update(500 - time);
                                    }

                                    break;
                                }
                                
                            }


                            return true;
                        }

                    }
                }
            }


        }

        return false;
    }

    /**
     * One waypoint: world x and y, the action code read on arrival, and levelNo. An enemyState of
     * 0 makes every type pause; other values act per enemy_type. levelNo is the track number used
     * to find the floor in BraveCanvas.terrainVector and is compared with merida's track. As an
     * inner class, each Index holds a reference to its PathFollower.
     */
    class Index
    {
        public Index(int x, int y, int enemyState, int levelNo)
        {
            this.x = x;
            this.y = y;
            this.enemyState = enemyState;
            this.levelNo = levelNo;
        }

        public int x;
        public int y;
        public int enemyState;
        public int levelNo;
    }
}

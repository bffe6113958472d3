/*
 * Runs a player sprite across levels. The constructor uses BraveCanvas.level to choose the start
 * position, the starting state, the animation set and the first animation. Each update call
 * advances the AnimPlayer and moves currentY through jump step tables. It then switches animations
 * when one ends and maps currentState onto an animation index, using a separate rule set for level
 * 0, for level 1 and for levels 2 to 7. Last, it sets step for the frame. update reads and writes
 * static BraveCanvas fields, such as the arrow shot counter, the teleport state, gameState,
 * ropeArrowUnlocked and releaseKeys, which other code shares. paint draws the current animation at
 * currentX and currentY.
 */
import javax.microedition.lcdui.Graphics;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.Resources;

/**
 * Constants such as meridaPosition, MERIDA_JUMP_STEP_Y and ANGUS_JUMP_STEP_Y come from the
 * implemented BraveConstants interface.
 */
public class Merida implements BraveConstants {

    // <editor-fold defaultstate="collapsed" desc=" Variables ">
    public int currentX;
    public int currentY;
    /**
     * true paints with transform 0 and false with transform 2. Several transitions use it to
     * choose between state pairs, such as 12 or 10, and 9 or 8.
     */
    public boolean facingRight;
    /**
     * State code that update maps onto animation indices. update also advances it when an
     * animation ends, for example 1 becomes 3 and 2 becomes 4 when anim 1 or 27 finishes.
     */
    public byte currentState;
    /**
     * update only ever writes -1 here, after a teleport ends or after the rope animation 89 ends.
     */
    public byte currentTrack;
    /**
     * Tested as 0 or nonzero to choose between two animation indices, for example 25 or the aiming
     * animation, and 2 or 6 on level 1.
     */
    public byte currentWeapon;
    public byte health;
    public byte hurtCounter;
    /**
     * Index into a jump step table. Before each read, update pulls a negative value up to 0 and a
     * value equal to the table length back to the last entry.
     */
    public byte jumpCounter;
    public AnimSet meridaAnimSet;
    public AnimPlayer meridaAnimPlayer;
    /**
     * In this class, only read on level 1, for angusSpeed.
     */
    public BraveCanvas canvas;
    // </editor-fold>
    int step;

    // <editor-fold defaultstate="collapsed" desc=" Construct ">
    public Merida(BraveCanvas canvas) {
        this.canvas = canvas;
        // Levels 0, 3 and 6 read their start from meridaPosition, indexed by level and by
        // checkpoint. Any level outside 0 to 7 leaves meridaAnimPlayer null, so update and paint
        // need a level in that range.
        switch (BraveCanvas.level) {
            case 0:
                // Each entry holds x, y and a facing flag, where 1 means facing right and any
                // other value facing left.
                currentX = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][0];
                currentY = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][1];
                facingRight = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][2] == 1;
                health = 100;
                currentState = 0;
                // Loads animation set 1029 and attaches graphics set 1038 before the AnimPlayer is
                // built on it.
                meridaAnimSet = Resources.getAnimSet(1029);
                meridaAnimSet.setGobs(Resources.getGobs(1038));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                // Starts on anim 1. On level 0 the first update with state 0 replaces it with anim
                // 0.
                meridaAnimPlayer.setAnimIndex(1);
                break;
            case 1: {
                // Level 1 uses its own animation set (1024 with 1038's counterpart 1033), state 4,
                // jumpCounter 5 and starting anim 8. The level 1 branch of update never reads
                // currentState.
                currentX = 40;
                currentY = 285;
                health = 100;
                currentState = 4;
                facingRight = true;
                // Starts the jump table at entry 5, so the first jump-table read uses that entry
                // unless the counter is reset first.
                jumpCounter = 5;
                meridaAnimSet = Resources.getAnimSet(1024);
                meridaAnimSet.setGobs(Resources.getGobs(1033));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                meridaAnimPlayer.setAnimIndex(8);
                currentWeapon = 0;
                break;
            }
            case 2:
                // Levels 2, 4, 5 and 7 use fixed coordinates and start facing right. Level 2
                // starts at y 214, levels 4 and 5 at y 250, and level 7 at x 100.
                currentX = 40;
                currentY = 214;
                health = 100;
                currentState = 0;
                facingRight = true;
                meridaAnimSet = Resources.getAnimSet(1029);
                meridaAnimSet.setGobs(Resources.getGobs(1038));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                meridaAnimPlayer.setAnimIndex(1);
                break;

            case 3:
            case 6:
                currentX = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][0];
                currentY = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][1];
                facingRight = meridaPosition[BraveCanvas.level][BraveCanvas.startFromCheckPoint][2] == 1;
                health = 100;
                currentState = 0;
                meridaAnimSet = Resources.getAnimSet(1029);
                meridaAnimSet.setGobs(Resources.getGobs(1038));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                meridaAnimPlayer.setAnimIndex(1);
                break;

            case 4:
            case 5:
                currentX = 40;
                currentY = 250;
                health = 100;
                currentState = 0;
                facingRight = true;
                meridaAnimSet = Resources.getAnimSet(1029);
                meridaAnimSet.setGobs(Resources.getGobs(1038));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                meridaAnimPlayer.setAnimIndex(1);
                break;

            case 7:
                currentX = 100;
                currentY = 250;
                health = 100;
                currentState = 0;
                facingRight = true;
                meridaAnimSet = Resources.getAnimSet(1029);
                meridaAnimSet.setGobs(Resources.getGobs(1038));
                meridaAnimPlayer = new AnimPlayer(meridaAnimSet);
                meridaAnimPlayer.setAnimIndex(1);
                break;
        }
    }

    // </editor-fold>
    public void update(int speed) {

        // Result of the player update for this call. Every !animPlaying test below reuses this one
        // value, even after setAnimIndex has switched animations.
        boolean animPlaying;
        // these jump animations always advance at a fixed speed
        if (meridaAnimPlayer.getAnimIndex() == 6 || meridaAnimPlayer.getAnimIndex() == 11 || meridaAnimPlayer.getAnimIndex() == 36 || meridaAnimPlayer.getAnimIndex() == 31) {
            // Of these indices, 6 and 11 on level 0 and 31 and 36 on levels 2 to 7 subtract jump
            // steps from currentY.
            animPlaying = meridaAnimPlayer.update(40);
        } else {
            animPlaying = meridaAnimPlayer.update(speed);
        }
        // Level 0 and levels 2 to 7 follow similar rules with different animation indices, while
        // level 1 has its own rule set.
        switch (BraveCanvas.level) {
            case 0:
                // Anims 8 and 13 add table entries to currentY, moving the sprite down the screen.
                // Anims 6 and 11 below subtract them.
                if (meridaAnimPlayer.getAnimIndex() == 8 || meridaAnimPlayer.getAnimIndex() == 13) {
                    // Clamp the counter: with a 6-entry table, a counter of 6 becomes 5, so entry
                    // 5 repeats each frame until the counter is reset.
                    if (jumpCounter < 0) {
                        jumpCounter = 0;
                    }
                    if (jumpCounter == MERIDA_JUMP_STEP_Y.length) {
                        jumpCounter = (byte) (MERIDA_JUMP_STEP_Y.length - 1);
                    }
                    currentY += MERIDA_JUMP_STEP_Y[jumpCounter];
                    step += 5;
                    // After this increment the counter may equal the table length, and the next
                    // call clamps it.
                    jumpCounter++;
                }


                if (meridaAnimPlayer.getAnimIndex() == 6 || meridaAnimPlayer.getAnimIndex() == 11) {
                    if (jumpCounter < 0) {
                        jumpCounter = 0;
                    }
                    if (jumpCounter == MERIDA_JUMP_STEP_Y.length) {
                        jumpCounter = (byte) (MERIDA_JUMP_STEP_Y.length - 1);
                    }
                    currentY -= MERIDA_JUMP_STEP_Y[jumpCounter];
                    step += 5;
                    jumpCounter++;
                }
                // Each mapping sets the animation only when it differs, so an animation that is
                // already running is not set again on every call.
                if (currentState == 0) {
                    if (meridaAnimPlayer.getAnimIndex() != 0) {
                        meridaAnimPlayer.setAnimIndex(0);
                    }
                }
                if (currentState == 13) {
                    if (meridaAnimPlayer.getAnimIndex() != 4) {
                        meridaAnimPlayer.setAnimIndex(4);
                    }
                }
                if (currentState >= 1 && currentState <= 2) {
                    if (meridaAnimPlayer.getAnimIndex() != 1) {
                        meridaAnimPlayer.setAnimIndex(1);
                    }
                }
                // When anim 1 ends, state 1 or 2 becomes 3 or 4, which the rule further down maps
                // to anim 2. Under autoWalk, anim 1 is set again instead.
                if (meridaAnimPlayer.getAnimIndex() == 1 && !animPlaying) {
                    if (!BraveCanvas.autoWalk) {
                        meridaAnimPlayer.setAnimIndex(2);
                        currentState += 2;
                    } else {
                        meridaAnimPlayer.setAnimIndex(1);
                    }
                }
                // Anims 9, 14 and 15 go back to anim 0 with state 0 when they end.
                if ((meridaAnimPlayer.getAnimIndex() == 9 || meridaAnimPlayer.getAnimIndex() == 14) && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(0);
                    currentState = 0;
                }
                if (meridaAnimPlayer.getAnimIndex() == 15 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(0);
                    currentState = 0;
                }
                // The chain 10 to 11 to 12 to 13 is tested from its last link back to its first.
                // animPlaying is not refreshed after setAnimIndex, so testing 10 first would let
                // the new anim 11 pass the next test in the same call and skip a link.
                if (meridaAnimPlayer.getAnimIndex() == 12 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(13);
                    currentState = 11;
                }
                if (meridaAnimPlayer.getAnimIndex() == 11 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(12);
                }
                if (meridaAnimPlayer.getAnimIndex() == 10 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(11);
                }
                // The chain 5 to 6 to 7 to 8 follows the same backward order. Entering anim 8 sets
                // state 12 when facing right and 10 when facing left.
                if (meridaAnimPlayer.getAnimIndex() == 7 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(8);
                    currentState = facingRight ? (byte) 12 : (byte) 10;
                }
                if (meridaAnimPlayer.getAnimIndex() == 6 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(7);
                }
                if (meridaAnimPlayer.getAnimIndex() == 5 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(6);
                }
                // When anim 16 ends, play continues in anim 8 with state 20. X moves 10 pixels
                // toward the facing side, and the jump table restarts at 0.
                if (meridaAnimPlayer.getAnimIndex() == 16 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(8);
                    currentState = 20;
                    currentX += facingRight ? 10 : -10;
                    jumpCounter = 0;
                }
                // Anims 19 and 21 keep their index when they end. Only the state changes to 22,
                // and only while the state is not 25.
                if ((meridaAnimPlayer.getAnimIndex() == 19 || meridaAnimPlayer.getAnimIndex() == 21) && !animPlaying && currentState != 25) {
                    currentState = 22;
                }
                if ((meridaAnimPlayer.getAnimIndex() == 20 || meridaAnimPlayer.getAnimIndex() == 22) && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(0);
                    currentState = 0;
                }
                if (currentState >= 3 && currentState <= 4) {
                    if (meridaAnimPlayer.getAnimIndex() != 2) {
                        meridaAnimPlayer.setAnimIndex(2);
                    }
                }
                // States 8 and 9 start anim 5 only outside the 5, 6, 7, 9 sequence, so a sequence
                // already running is not restarted.
                if (currentState >= 8 && currentState <= 9) {
                    if (meridaAnimPlayer.getAnimIndex() != 5
                            && meridaAnimPlayer.getAnimIndex() != 6
                            && meridaAnimPlayer.getAnimIndex() != 7 && meridaAnimPlayer.getAnimIndex() != 9) {
                        meridaAnimPlayer.setAnimIndex(5);
                    }
                }
                // State 7 likewise starts anim 10 only when none of 9, 10, 11, 12 or 14 is
                // playing.
                if (currentState == 7) {
                    if (meridaAnimPlayer.getAnimIndex() != 10
                            && meridaAnimPlayer.getAnimIndex() != 11
                            && meridaAnimPlayer.getAnimIndex() != 12
                            && meridaAnimPlayer.getAnimIndex() != 9
                            && meridaAnimPlayer.getAnimIndex() != 14) {
                        meridaAnimPlayer.setAnimIndex(10);
                    }
                }
                // step is set from the animation chosen above, and any animation not listed gives
                // 0. For example, anim 8 gives 10 in state 12 but 0 in state 11.
                step = 0;
                switch (meridaAnimPlayer.getAnimIndex()) {
                    case 1:
                        step = 3;
                        break;
                    case 2:

                        step = 6;
                        break;
                    case 6:
                    case 7:
                        if (currentState != 7) {
                            step = 10;
                        }
                        break;
                    case 8:
                        if (currentState != 7 && currentState != 11) {
                            step = 10;
                        }
                        break;
                    case 18:
                        step = 3;
                        break;
                }
                break;
            case 1:
                // Level 1 step depends on canvas.angusSpeed: 12 at exactly 50, 18 above 50 and 8
                // below it. The three tests cover every value.
                if (canvas.angusSpeed == 50) {
                    step = 12;
                } else if (canvas.angusSpeed > 50) {
                    step = 18;
                } else if (canvas.angusSpeed < 50) {
                    step = 8;
                }
                // These animations add ANGUS_JUMP_STEP_Y entries to currentY, with the same clamp
                // as MERIDA_JUMP_STEP_Y, and add 5 to step.
                if (meridaAnimPlayer.getAnimIndex() == 2 || meridaAnimPlayer.getAnimIndex() == 6 || meridaAnimPlayer.getAnimIndex() == 25 || meridaAnimPlayer.getAnimIndex() == 24 || meridaAnimPlayer.getAnimIndex() == 26 || meridaAnimPlayer.getAnimIndex() == 27) {
                    if (jumpCounter < 0) {
                        jumpCounter = 0;
                    }
                    if (jumpCounter == ANGUS_JUMP_STEP_Y.length) {
                        jumpCounter = (byte) (ANGUS_JUMP_STEP_Y.length - 1);
                    }
                    currentY += ANGUS_JUMP_STEP_Y[jumpCounter];
                    step += 5;
                    jumpCounter++;
                }
                // Anims 1 and 5 go to 2 (weapon 0) or 6 when they end. This test comes before the
                // 0 and 4 test, so an anim 1 or 5 set there is not advanced in the same call.
                if ((meridaAnimPlayer.getAnimIndex() == 1 || meridaAnimPlayer.getAnimIndex() == 5) && !animPlaying) {
                    if (currentWeapon == 0) {
                        meridaAnimPlayer.setAnimIndex(2);
                    } else {
                        meridaAnimPlayer.setAnimIndex(6);
                    }
                    step += 5;
                }
                if ((meridaAnimPlayer.getAnimIndex() == 0 || meridaAnimPlayer.getAnimIndex() == 4) && !animPlaying) {
                    if (currentWeapon == 0) {
                        meridaAnimPlayer.setAnimIndex(1);
                    } else {
                        meridaAnimPlayer.setAnimIndex(5);
                    }
                    step += 5;
                }
                // Anims 3, 7 and 24 to 27 go to anim 8 with weapon 0, or to anim 9 otherwise.
                if ((meridaAnimPlayer.getAnimIndex() == 3 || meridaAnimPlayer.getAnimIndex() == 7 || meridaAnimPlayer.getAnimIndex() == 25 || meridaAnimPlayer.getAnimIndex() == 24 || meridaAnimPlayer.getAnimIndex() == 26 || meridaAnimPlayer.getAnimIndex() == 27) && !animPlaying) {
                    if (currentWeapon == 0) {
                        meridaAnimPlayer.setAnimIndex(8);
                    } else {
                        meridaAnimPlayer.setAnimIndex(9);
                    }
                }
                // Anims 12 to 17 return to anim 8 at frame 17 minus the index, so anim 12 resumes
                // at frame 5 and anim 17 at frame 0.
                if (meridaAnimPlayer.getAnimIndex() >= 12 && meridaAnimPlayer.getAnimIndex() <= 17 && !animPlaying) {
                    int angle = meridaAnimPlayer.getAnimIndex();
                    meridaAnimPlayer.setAnimIndex(8);
                    meridaAnimPlayer.setFrameIndex(17 - angle);
                }
                if (meridaAnimPlayer.getAnimIndex() >= 18 && meridaAnimPlayer.getAnimIndex() <= 23) {
                    // Frame 2 with a zero counter sets shotArrowCounter to 10. The nonzero counter
                    // stops a second trigger while frame 2 lasts over several calls.
                    if (meridaAnimPlayer.getFrameIndex() == 2 && BraveCanvas.shotArrowCounter == 0) {
                        BraveCanvas.shotArrowCounter = 10;
                    }
                    if (!animPlaying) {
                        // When the animation ends, play returns to anim 9 at frame 23 minus the
                        // index, so anim 20 resumes at frame 3.
                        int angle = meridaAnimPlayer.getAnimIndex();
                        meridaAnimPlayer.setAnimIndex(9);
                        meridaAnimPlayer.setFrameIndex(23 - angle);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                {
                // When anim 51 ends, BraveCanvas.gameState becomes 2.
                if (meridaAnimPlayer.getAnimIndex() == 51 && !animPlaying) {
                    BraveCanvas.gameState = 2;
                }

                // Teleport steps under state 28: teleport state 2 starts anim 92, and when anim 92
                // ends the state becomes 3, so paint stops drawing. Teleport state 4 starts anim
                // 91, and when anim 91 ends everything resets. The end tests come before the
                // setters, so an animation just set is not judged finished by a stale animPlaying.
                if (currentState == 28) {
                    if (meridaAnimPlayer.getAnimIndex() == 92 && !animPlaying) {
                        BraveCanvas.meridaTelportingState = 3;
                    }
                    if (meridaAnimPlayer.getAnimIndex() == 91 && !animPlaying) {
                        currentState = 0;
                        BraveCanvas.meridaTelportingState = 0;
                        currentTrack = -1;
                        BraveCanvas.releaseKeys = true;
                    }
                    if (BraveCanvas.meridaTelportingState == 2 && meridaAnimPlayer.getAnimIndex() != 92) {
                        meridaAnimPlayer.setAnimIndex(92);
                    }
                    if (BraveCanvas.meridaTelportingState == 4 && meridaAnimPlayer.getAnimIndex() != 91) {
                        meridaAnimPlayer.setAnimIndex(91);
                    }
                }
                // Anims 33 and 38 add MERIDA_JUMP_STEP_Y entries to currentY and anims 31 and 36
                // subtract them, with the same clamp as on level 0.
                if (meridaAnimPlayer.getAnimIndex() == 33 || meridaAnimPlayer.getAnimIndex() == 38) {
                    if (jumpCounter < 0) {
                        jumpCounter = 0;
                    }
                    if (jumpCounter == MERIDA_JUMP_STEP_Y.length) {
                        jumpCounter = (byte) (MERIDA_JUMP_STEP_Y.length - 1);
                    }
                    currentY += MERIDA_JUMP_STEP_Y[jumpCounter];
                    step += 5;
                    jumpCounter++;
                }
                if (meridaAnimPlayer.getAnimIndex() == 31 || meridaAnimPlayer.getAnimIndex() == 36) {
                    if (jumpCounter < 0) {
                        jumpCounter = 0;
                    }
                    if (jumpCounter == MERIDA_JUMP_STEP_Y.length) {
                        jumpCounter = (byte) (MERIDA_JUMP_STEP_Y.length - 1);
                    }
                    currentY -= MERIDA_JUMP_STEP_Y[jumpCounter];
                    step += 5;
                    jumpCounter++;
                }
                // first animation of the aiming set used on this level
                int startRightIndex = 53;
                if (BraveCanvas.level == 7) {
                    startRightIndex = 77;
                } else if (BraveCanvas.level == 3 || BraveCanvas.level == 6) {
                    startRightIndex = 65;
                } else if (BraveCanvas.level == 4 && BraveCanvas.ropeArrowUnlocked) {
                    startRightIndex = 93;
                }
                // In state 0 the idle animation is 25 with weapon 0, otherwise the aiming
                // animation. For example, level 3 with angle 2 gives 67. blockFire replaces these
                // with 25 or 26.
                if (currentState == 0) {
                    if ((meridaAnimPlayer.getAnimIndex() != startRightIndex + BraveCanvas.bowAttackAngle) && meridaAnimPlayer.getAnimIndex() != 25 && meridaAnimPlayer.getAnimIndex() != 26) {
                        meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                        if (BraveCanvas.blockFire) {
                            meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : 26);
                        }
                    }
                }
                if (currentState == 13) {
                    if (meridaAnimPlayer.getAnimIndex() != 44) {
                        meridaAnimPlayer.setAnimIndex(44);
                    }
                }
                if (currentState >= 1 && currentState <= 2) {
                    if (meridaAnimPlayer.getAnimIndex() != 27) {
                        meridaAnimPlayer.setAnimIndex(27);
                    }
                }
                // animPlaying is forced true so the test for the end of anim 89, later in this
                // call, does not fire on the previous animation's result.
                if (currentState == 27) {
                    if (meridaAnimPlayer.getAnimIndex() != 89) {
                        meridaAnimPlayer.setAnimIndex(89);
                        animPlaying = true;
                    }
                }
                // When anim 50 or anim 90 ends, play returns to the idle or aiming animation with
                // state 0.
                if (meridaAnimPlayer.getAnimIndex() == 50 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                    currentState = 0;
                }
                if (meridaAnimPlayer.getAnimIndex() == 90 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                    currentState = 0;
                }
                // These are the four firing sets plus anim 52. Anim 52 shares the handling for the
                // end of the animation but never triggers a shot.
                if ((meridaAnimPlayer.getAnimIndex() >= 59 && meridaAnimPlayer.getAnimIndex() <= 64)
                        || (meridaAnimPlayer.getAnimIndex() >= 71 && meridaAnimPlayer.getAnimIndex() <= 76)
                        || (meridaAnimPlayer.getAnimIndex() >= 83 && meridaAnimPlayer.getAnimIndex() <= 88)
                        || (meridaAnimPlayer.getAnimIndex() >= 99 && meridaAnimPlayer.getAnimIndex() <= 104)
                        || meridaAnimPlayer.getAnimIndex() == 52) {
                    if (meridaAnimPlayer.getFrameIndex() == 2 && BraveCanvas.shotArrowCounter == 0 && meridaAnimPlayer.getAnimIndex() != 52) {
                        BraveCanvas.shotArrowCounter = 10;
                        BraveCanvas.shotArrowRightDirection = facingRight;
                        // The angle is the offset inside the firing set. With startRightIndex 53,
                        // anim 61 gives angle 2.
                        BraveCanvas.shotArrowAngle = (byte) (meridaAnimPlayer.getAnimIndex() - (6 + startRightIndex));
                    }
                    if (!animPlaying) {
                        meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                        currentState = 0;
                        if (BraveCanvas.blockFire) {
                            meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : 26);
                        }
                    }
                }
                // When the rope animation ends, ropeArrowUnlocked is cleared, so level 4 falls
                // back to base 53. The rising anim 31 starts with state 9 facing right or 8 facing
                // left, and the sprite moves 80 pixels up and 200 pixels toward its facing side.
                if (meridaAnimPlayer.getAnimIndex() == 89 && !animPlaying) {
                    BraveCanvas.ropeArrowUnlocked = false;
                    meridaAnimPlayer.setAnimIndex(31);
                    currentState = facingRight ? (byte) 9 : (byte) 8;
                    currentTrack = -1;
                    currentY -= 80;
                    if (facingRight) {
                        currentX += 200;
                    } else {
                        currentX -= 200;
                    }
                }
                // As with level 0's anim 1: anim 27 is set again under autoWalk, otherwise it
                // moves to 28 and the state rises by 2.
                if (meridaAnimPlayer.getAnimIndex() == 27 && !animPlaying) {
                    if (BraveCanvas.autoWalk) {
                        meridaAnimPlayer.setAnimIndex(27);
                    } else {
                        meridaAnimPlayer.setAnimIndex(28);
                        currentState += 2;
                    }
                }
                if ((meridaAnimPlayer.getAnimIndex() == 34 || meridaAnimPlayer.getAnimIndex() == 39) && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                    currentState = 0;
                    if (BraveCanvas.blockFire) {
                        meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : 26);
                    }
                }
                if (meridaAnimPlayer.getAnimIndex() == 40 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(currentWeapon == 0 ? 25 : startRightIndex + BraveCanvas.bowAttackAngle);
                    currentState = 0;
                }
                // The chains 30 to 31 to 32 to 33 and 35 to 36 to 37 to 38 are tested from their
                // last link back, for the same reason as on level 0. Entering 33 sets state 12 or
                // 10, and entering 38 sets state 11.
                if (meridaAnimPlayer.getAnimIndex() == 32 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(33);
                    currentState = facingRight ? (byte) 12 : (byte) 10;
                }
                if (meridaAnimPlayer.getAnimIndex() == 31 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(32);
                }
                if (meridaAnimPlayer.getAnimIndex() == 30 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(31);
                }
                if (meridaAnimPlayer.getAnimIndex() == 37 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(38);
                    currentState = 11;
                }
                if (meridaAnimPlayer.getAnimIndex() == 36 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(37);
                }
                if (meridaAnimPlayer.getAnimIndex() == 35 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(36);
                }
                // When anim 41 ends, play continues in anim 33 with state 20. X moves 10 pixels
                // toward the facing side, and the jump table restarts at 0.
                if (meridaAnimPlayer.getAnimIndex() == 41 && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(33);
                    currentState = 20;
                    currentX += facingRight ? 10 : -10;
                    jumpCounter = 0;
                }
                if ((meridaAnimPlayer.getAnimIndex() == 45 || meridaAnimPlayer.getAnimIndex() == 47) && !animPlaying && currentState != 25) {
                    currentState = 22;
                }
                if ((meridaAnimPlayer.getAnimIndex() == 46 || meridaAnimPlayer.getAnimIndex() == 48) && !animPlaying) {
                    meridaAnimPlayer.setAnimIndex(0);
                    currentState = 0;
                }
                // The state is changed to 21 at the same time as anim 46 starts, so this rule runs
                // only once. The end of anim 46 is handled by the test above it on a later call.
                if (currentState == 26) {
                    if (meridaAnimPlayer.getAnimIndex() != 46) {
                        meridaAnimPlayer.setAnimIndex(46);
                        currentState = 21;
                    }
                }
                if (currentState >= 3 && currentState <= 4) {
                    if (meridaAnimPlayer.getAnimIndex() != 28) {
                        meridaAnimPlayer.setAnimIndex(28);
                    }
                }
                if (currentState >= 8 && currentState <= 9) {
                    if (meridaAnimPlayer.getAnimIndex() != 30
                            && meridaAnimPlayer.getAnimIndex() != 31
                            && meridaAnimPlayer.getAnimIndex() != 32
                            && meridaAnimPlayer.getAnimIndex() != 34) {
                        meridaAnimPlayer.setAnimIndex(30);
                    }
                }

                if (currentState == 7) {
                    if (meridaAnimPlayer.getAnimIndex() != 35
                            && meridaAnimPlayer.getAnimIndex() != 36
                            && meridaAnimPlayer.getAnimIndex() != 37
                            && meridaAnimPlayer.getAnimIndex() != 34
                            && meridaAnimPlayer.getAnimIndex() != 39) {
                        meridaAnimPlayer.setAnimIndex(35);
                    }
                }
                // Anims 27 and 43 give 3 and anim 28 gives 6. Anims 31 to 33 give 10 except in the
                // states excluded below.
                step = 0;
                switch (meridaAnimPlayer.getAnimIndex()) {
                    case 27:
                        step = 3;
                        break;
                    case 28:

                        step = 6;
                        break;
                    case 31:
                    case 32:
                        if (currentState != 7) {
                            step = 10;
                        }
                        break;
                    case 33:
                        if (currentState != 7 && currentState != 11) {
                            step = 10;
                        }
                        break;
                    case 43:
                        step = 3;
                        break;
                    case 50:
                        // Negative steps apply only inside x bounds: anim 50 gives -1 while x is
                        // above 35. Anim 90 gives -10 during its first three frames while x is
                        // between 35 and 205.
                        if (currentX > 35) {
                            step = -1;
                        }
                        break;
                    case 90:
                        if (meridaAnimPlayer.getFrameIndex() < 3 && currentX > 35 && currentX < 205) {
                            step = -10;
                        }
                        break;

                }
                break;
                }
        }

    }

    public void paint(Graphics g) {
        // During any teleport state, drawing is clipped to a 68-pixel column centred on currentX,
        // from currentX - 34 to currentX + 34, at full height.
        if (BraveCanvas.meridaTelportingState != 0) {
            g.setClip(currentX - 34, 0, 68, 400);
        }
        // Teleport state 3 hides the sprite entirely.
        if (BraveCanvas.meridaTelportingState != 3) {
            meridaAnimPlayer.paint(g, currentX, currentY, facingRight ? 0 : 2);
        }
        // The clip is reset to the full 240 by 400 area, so code drawing after this is not limited
        // to the teleport column.
        g.setClip(0, 0, 240, 400);
    }
}

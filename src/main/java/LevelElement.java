/*
 * Represents one placed object of a level (a bare collision box, a static frame, or an animated
 * entity), and both draws it and runs its behaviour each tick. The byte keyInfo works as a state
 * code. paint switches on it to choose culling margins, drawing and per-paint movement.
 * updateLvl2Entities switches on it to move the entity, read the player and weapon flags held
 * statically in BraveCanvas, and jump to another keyInfo with a matching animation index. paint
 * also advances animations and moves some entities, so each call is a step of the simulation
 * rather than a plain redraw, and the statics activateBoar and meridaTopY are shared by all
 * instances and written from inside these state handlers.
 */
import javax.microedition.lcdui.Graphics;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.Frame;
import jg.graphics.CollisionBox;

/**
 * Four constructors cover the kinds of element: collision box only, a single frame with an
 * optional player, and two animation-set variants that also take health and, in the longer one,
 * limitX and id. Which fields end up non-null decides which paint branches can safely run for the
 * instance.
 */
public class LevelElement implements BraveConstants {
    /**
     * Serves as the image of static elements and as the size source for culling in the type 32,
     * type 0, keyInfo 8/9 and default paint branches. The animation-set constructors leave it null
     * except for keyInfo 5 and 19 in the six-argument one.
     */
    Frame frame;
    /**
     * Set only by the first constructor; every other constructor stores null here.
     */
    CollisionBox collisionBox;
    /**
     * World coordinates. paint subtracts worldMapX and worldMapY to get the screen position, and
     * every move is computed in int and cast back to short.
     */
    short x;
    short y;
    /**
     * State code read by both paint and updateLvl2Entities. The update method rewrites it at run
     * time, usually together with setAnimIndex, so a change of keyInfo also changes which
     * animation plays and how paint culls the entity.
     */
    byte keyInfo;
    /**
     * Category code. paint draws nothing for 120 to 125, draws the frame for 32, animates for 0,
     * and uses the keyInfo switch for anything else; the frame constructor builds a player only
     * for 0 and 22.
     */
    byte type;
    /**
     * Meaning depends on keyInfo. For 19 it is an index: 0 or 1 select an entry of
     * BraveCanvas.unlockDoorIds, and 2 ties the element to BraveCanvas.secretDoorOpen. For states
     * 31 to 37 it is a world x bound used on level 5. For states 55 to 57 it works as hit points
     * that drop by 5 or 10 per hit.
     */
    short health;
    /**
     * World x pivot for states 23 to 30. The player's world position (meridaX + worldMapX) is
     * compared against limitX plus or minus 120, 240 and 400 to choose the next state.
     */
    short limitX;
    short id;
    /**
     * Shared by all instances. State handlers set it from the distance between the player and the
     * entity, and states 39 and 42 clear it. paint reads it to keep drawing keyInfo 22, the 25
     * group, and the level 2/4/5 entries of the 23 group even when they fail the on-screen test.
     */
    static boolean activateBoar;
    /**
     * Present for type 0, for type 22 elements with keyInfo 8, 9, 10 or 12, and for both
     * animation-set constructors. Nearly every keyInfo branch of paint and updateLvl2Entities
     * dereferences it.
     */
    AnimPlayer animPlayer;
    /**
     * Screen y threshold for the diving states 32 and 37, which keep descending while their screen
     * y is at or above it. It starts at 400, the screen height used in the culling tests. It is
     * recomputed as the player's y minus the height of her current frame when an entity enters 32,
     * 37 or 38.
     */
    static int meridaTopY = 400;

    /**
     * Builds a collision-only element. frame and animPlayer stay null, and health, limitX and id
     * keep their default zero.
     */
    public LevelElement(byte type, CollisionBox collisionBox, short x, short y, byte keyInfo) {
        this.type = type;
        this.collisionBox = collisionBox;
        this.x = x;
        this.y = y;
        this.keyInfo = keyInfo;
    }

    /**
     * Builds a frame-based element. A player is created only for type 0 and for type 22 with
     * keyInfo 8, 9, 10 or 12; any other combination leaves animPlayer null and relies on the
     * frame-drawing branches of paint.
     */
    public LevelElement(byte type, Frame frame, short x, short y, byte keyInfo) {
        this.type = type;
        this.frame = frame;
        this.collisionBox = null;
        this.x = x;
        this.y = y;
        this.keyInfo = keyInfo;
        if (type == 0) {
            // Type 0 always gets a player started on animation 0, which paint's type 0 branch
            // draws and advances each call.
            this.animPlayer = new AnimPlayer(frame.getAnimSet());
            this.animPlayer.setAnimIndex(0);
        } else if (type == 22) {
            if (keyInfo == 8) {
                this.animPlayer = new AnimPlayer(frame.getAnimSet());
                this.animPlayer.setAnimIndex(0);
            } else if (keyInfo == 10) {
                this.animPlayer = new AnimPlayer(frame.getAnimSet());
                this.animPlayer.setAnimIndex(8);
            } else if (keyInfo == 12) {
                this.animPlayer = new AnimPlayer(frame.getAnimSet());
                this.animPlayer.setAnimIndex(2);
            } else if (keyInfo == 9) {
                this.animPlayer = new AnimPlayer(frame.getAnimSet());
                this.animPlayer.setAnimIndex(0);
            }
        }
    }

    /**
     * Eight-argument animated element carrying limitX and id. Only keyInfo 22, 23, 30, 24 and 25
     * pick a start animation here; any other key keeps the player's initial index.
     */
    public LevelElement(byte type, AnimSet animSet, short x, short y, byte keyInfo, short health, short limitX, short id) {
        this.type = type;
        this.frame = null;
        this.animPlayer = new AnimPlayer(animSet);
        this.x = x;
        this.y = y;
        this.keyInfo = keyInfo;
        this.health = health;
        this.limitX = limitX;
        this.id = id;
        this.collisionBox = null;
        // Keys 23 and 30 both start on 0, and 24 and 25 on 3, matching the index
        // updateLvl2Entities sets when it enters each of those states; 22 starts on 4.
        switch (this.keyInfo) {
            case 22:
                this.animPlayer.setAnimIndex(4);
                break;
            case 23:
            case 30:
                this.animPlayer.setAnimIndex(0);
                return;
            case 24:
            case 25:
                this.animPlayer.setAnimIndex(3);
            default:
        }
    }

    /**
     * Six-argument animated element. Beyond the start animation, keyInfo 5 and 19 also take a
     * frame out of the animation set (frames 4 and 0), so they carry both a frame and a player.
     */
    public LevelElement(byte type, AnimSet animSet, short x, short y, byte keyInfo, short health) {
        this.type = type;
        this.frame = null;
        this.animPlayer = new AnimPlayer(animSet);
        this.x = x;
        this.y = y;
        this.keyInfo = keyInfo;
        this.health = health;
        this.collisionBox = null;
        switch (this.keyInfo) {
            case 1:
            case 2:
                this.animPlayer.setAnimIndex(0);
                return;
            case 5:
                this.frame = animSet.getFrame(4);
                this.animPlayer.setAnimIndex(1);
                return;
            case 18:
                this.animPlayer.setAnimIndex(0);
                return;
            // For key 19 the stored frame is frame 0. paint's case 19 rewrites the frame of the
            // door picked through unlockDoorIds, not this one.
            case 19:
                this.frame = animSet.getFrame(0);
                this.animPlayer.setAnimIndex(0);
                return;
            case 22:
                this.animPlayer.setAnimIndex(4);
                return;
            case 23:
            case 30:
                this.animPlayer.setAnimIndex(0);
                return;
            case 24:
            case 25:
                this.animPlayer.setAnimIndex(3);
                return;
            case 31:
                this.animPlayer.setAnimIndex(0);
                return;
            case 32:
                this.animPlayer.setAnimIndex(1);
                return;
            case 33:
                this.animPlayer.setAnimIndex(0);
                return;
            // Keys 45, 47 and 61 are entry points into the state group 45 to 61 handled by
            // updateLvl2Entities. 47 starts on 1, the same index that state keeps restarting.
            case 45:
                this.animPlayer.setAnimIndex(0);
                return;
            case 47:
                this.animPlayer.setAnimIndex(1);
                return;
            case 61:
                this.animPlayer.setAnimIndex(0);
                return;
            default:
        }
    }

    /**
     * Draws the element at (x - worldMapX, y - worldMapY). For many keys it also advances the
     * animation by BraveCanvas.msElapsed and moves x or y in the same call, so calling it twice in
     * one frame would double those steps.
     */
    public void paint(Graphics g, int worldMapX, int worldMapY, int meridaX, int meridaY) {
        // Types 120, 121 and 123 to 125 skip this whole block and draw nothing; 122 returns
        // explicitly with the same effect.
        if (!(this.type == 123 || this.type == 124 || this.type == 125 || this.type == 120 || this.type == 121)) {
            if (this.type == 122) {
                return;
            }
            if (this.type == 32) {
                // On-screen test: the anchor, widened by the frame's width and height on each
                // side, must overlap the 240 by 400 screen. Example: x 300, worldMapX 100 and
                // width 30 give screen x 200; 200 + 30 > 0 and 200 - 30 <= 240, so it is drawn if
                // y also passes.
                if (this.x - worldMapX + this.frame.getWidth(0) > 0 && this.x - worldMapX - this.frame.getWidth(0) <= 240 && this.y - worldMapY + this.frame.getHeight(0) > 0 && this.y - worldMapY - this.frame.getHeight(0) <= 400) {
                    this.frame.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                    return;
                }
                return;
            } else if (this.type == 0) {
                if (this.x - worldMapX + this.frame.getWidth(0) > 0 && this.x - worldMapX - this.frame.getWidth(0) <= 240 && this.y - worldMapY + this.frame.getHeight(0) > 0 && this.y - worldMapY - this.frame.getHeight(0) <= 400) {
                    // The frame is painted before update, so what appears is the state reached by
                    // the previous call.
                    this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                    // msElapsed is one shared frame time from BraveCanvas, so every animated
                    // element advances by the same amount per paint.
                    this.animPlayer.update(BraveCanvas.msElapsed);
                    return;
                }
                return;
            } else {
                switch (this.keyInfo) {
                    // Keys 1 and 2 ride the terrain. On level 1 this happens only while on screen.
                    // Each call snaps y to a track, draws, and, while gameState is 0, advances the
                    // animation and steps 5 units left for key 1 or right for key 2.
                    case 1:
                    case 2:
                        if (BraveCanvas.level == 1) {
                            if (this.x - worldMapX + this.animPlayer.getWidth(0) > 0 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                                // Snapping first uses the x reached on the previous call, so the
                                // sprite is drawn on the track at that x.
                                snapToTrack();
                                this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                                if (BraveCanvas.gameState == 0) {
                                    this.animPlayer.update(BraveCanvas.msElapsed);
                                    if (this.keyInfo == 1) {
                                        this.x = (short) (this.x - 5);
                                        return;
                                    } else {
                                        this.x = (short) (this.x + 5);
                                        return;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        // On levels other than 1 the same steps run without a visibility test, so
                        // the entity keeps snapping and moving while off screen.
                        snapToTrack();
                        this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                        if (BraveCanvas.gameState == 0) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            if (this.keyInfo == 1) {
                                this.x = (short) (this.x - 5);
                                return;
                            } else {
                                this.x = (short) (this.x + 5);
                                return;
                            }
                        }
                        return;
                    // Key 9 advances its animation only while visible and already on index 1.
                    // Otherwise it switches to 1 with the time offset below, then continues into
                    // the key 8 code.
                    case 9:
                        if (this.x - worldMapX + this.frame.getWidth(0) > 0 && this.x - worldMapX - this.frame.getWidth(0) <= 240 && this.y - worldMapY + this.frame.getHeight(0) > 0 && this.y - worldMapY - this.frame.getHeight(0) <= 400 && this.animPlayer.getAnimIndex() == 1) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                        }
                        if (this.animPlayer.getAnimIndex() != 1) {
                            // The new animation 1 is advanced by 450 minus the elapsed time of the
                            // old one. With 150 ms elapsed it is advanced by 300 ms at once.
                            int elapsed = this.animPlayer.getTimeElapsed();
                            this.animPlayer.setAnimIndex(1);
                            this.animPlayer.update(450 - elapsed);
                        }
                        // falls through to the door handling of case 8
                    case 8: {
                        // Unlike keys 10 and 12, key 8 (and 9 after the fall-through) is drawn
                        // only when on screen, but the animation logic below runs either way.
                        if (this.x - worldMapX + this.frame.getWidth(0) > 0 && this.x - worldMapX - this.frame.getWidth(0) <= 240 && this.y - worldMapY + this.frame.getHeight(0) > 0 && this.y - worldMapY - this.frame.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                        }
                        // Identity scan of BraveCanvas.paintAnimPlayerDoorPathFollower. The array
                        // itself must be non-null; null entries just fail the == test.
                        boolean followed = false;
                        for (int i = 0; i < BraveCanvas.paintAnimPlayerDoorPathFollower.length; i++) {
                            if (BraveCanvas.paintAnimPlayerDoorPathFollower[i] == this) {
                                followed = true;
                                break;
                            }
                        }
                        // The active door and any of its followers play whatever animation they
                        // hold at normal speed and skip the switch to the idle index below.
                        if (BraveCanvas.paintAnimPlayerDoor == this || followed) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            return;
                        }
                        // Other doors are held on animation 1: advanced normally when already
                        // there, otherwise switched with the 450 ms offset.
                        if (this.animPlayer.getAnimIndex() == 1) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                        }
                        if (this.animPlayer.getAnimIndex() != 1) {
                            int elapsed = this.animPlayer.getTimeElapsed();
                            this.animPlayer.setAnimIndex(1);
                            this.animPlayer.update(450 - elapsed);
                            return;
                        }
                        return;
                    }
                    // Key 10 is drawn without a visibility test. Its idle animation is 9, joined
                    // with a 750 ms offset; the active or followed door advances its current
                    // animation instead.
                    case 10: {
                        this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                        boolean followed = false;
                        for (int i = 0; i < BraveCanvas.paintAnimPlayerDoorPathFollower.length; i++) {
                            if (BraveCanvas.paintAnimPlayerDoorPathFollower[i] == this) {
                                followed = true;
                                break;
                            }
                        }
                        if (BraveCanvas.paintAnimPlayerDoor == this || followed) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            return;
                        }
                        if (this.animPlayer.getAnimIndex() == 9) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                        }
                        if (this.animPlayer.getAnimIndex() != 9) {
                            int elapsed = this.animPlayer.getTimeElapsed();
                            this.animPlayer.setAnimIndex(9);
                            this.animPlayer.update(750 - elapsed);
                            return;
                        }
                        return;
                    }
                    // Key 12 follows the same pattern with idle animation 3 and a 500 ms offset,
                    // and additionally drives the teleport step.
                    case 12: {
                        this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                        boolean followed = false;
                        for (int i = 0; i < BraveCanvas.paintAnimPlayerDoorPathFollower.length; i++) {
                            if (BraveCanvas.paintAnimPlayerDoorPathFollower[i] == this) {
                                followed = true;
                                break;
                            }
                        }
                        if (BraveCanvas.paintAnimPlayerDoor == this || followed) {
                            // When the active door's update returns false while
                            // BraveCanvas.meridaTelportingState is 1, the state moves to 2. That
                            // step therefore waits on this door's animation to end.
                            if (!this.animPlayer.update(BraveCanvas.msElapsed) && BraveCanvas.meridaTelportingState == 1) {
                                BraveCanvas.meridaTelportingState = 2;
                            }
                            return;
                        }
                        if (this.animPlayer.getAnimIndex() == 3) {
                            this.animPlayer.update(BraveCanvas.msElapsed);
                        }
                        if (this.animPlayer.getAnimIndex() != 3) {
                            int elapsed = this.animPlayer.getTimeElapsed();
                            this.animPlayer.setAnimIndex(3);
                            this.animPlayer.update(500 - elapsed);
                            return;
                        }
                        return;
                    }
                    // Left margin -240 instead of 0, so the element keeps being drawn and animated
                    // until it is a full screen width past the left edge.
                    case 18:
                        if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            return;
                        }
                        return;
                    case 19:
                        this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                        // update runs only when the animation index is 1. For health 0 or 1, the
                        // reset happens once that animation ends. For health 2, update still runs,
                        // but the reset happens whenever BraveCanvas.secretDoorOpen is false.
                        if (this.animPlayer.getAnimIndex() == 1 && ((!this.animPlayer.update(BraveCanvas.msElapsed) && this.health < 2) || (this.health == 2 && !BraveCanvas.secretDoorOpen))) {
                            if (this.health < 2) {
                                this.animPlayer.setAnimIndex(0);
                                // health indexes BraveCanvas.unlockDoorIds, so only 0 and 1 reach
                                // here. The chosen door is switched to key 9 and given frame 8 of
                                // its own animation set, which paint then uses for that door's
                                // culling box.
                                BraveCanvas.unlockDoorIds[this.health].keyInfo = 9;
                                BraveCanvas.unlockDoorIds[this.health].frame = BraveCanvas.unlockDoorIds[this.health].animPlayer.getAnimSet().getFrame(8);
                                return;
                            }
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    // Key 20 is never drawn.
                    case 20:
                        return;
                    // Key 22 draws, animates and moves 5 units left per call while visible or
                    // while activateBoar is set, so it keeps going after leaving the screen.
                    case 22:
                        if ((this.x - worldMapX + this.animPlayer.getWidth(0) > 0 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) || activateBoar) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            this.x = (short) (this.x - 5);
                            return;
                        }
                        return;
                    case 23:
                    case 24:
                    case 26:
                    case 28:
                    case 39:
                    case 40:
                    case 43:
                        // Level 1 draws and animates without culling or gameState checks. Levels
                        // 2, 4 and 5 use a -400 left margin (or activateBoar) and advance only in
                        // gameState 0. Other levels draw nothing for these keys.
                        switch (BraveCanvas.level) {
                            case 1:
                                this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                                this.animPlayer.update(BraveCanvas.msElapsed);
                                break;
                            case 2:
                            case 4:
                            case 5:
                                if ((this.x - worldMapX + this.animPlayer.getWidth(0) > -400 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) || activateBoar) {
                                    this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                                    if (BraveCanvas.gameState == 0) {
                                        this.animPlayer.update(BraveCanvas.msElapsed);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // On level 2, once the player's currentTrack is 5, every entity of this
                        // group other than 39 is forced to 39. updateLvl2Entities then plays that
                        // state out on animation 8 without incrementing enemiesDead, since the
                        // level is 2.
                        if (BraveCanvas.level == 2 && BraveCanvas.merida.currentTrack == 5 && this.keyInfo != 39 && this.keyInfo != 42) {
                            this.keyInfo = 39;
                            return;
                        }
                        return;
                    case 25:
                    case 27:
                    case 29:
                    case 30:
                    case 41:
                    case 42:
                    case 44:
                        // Same -400 margin and activateBoar override as above, but painted with 2
                        // as the last argument and animated regardless of gameState.
                        if ((this.x - worldMapX + this.animPlayer.getWidth(0) > -400 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) || activateBoar) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 2);
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            return;
                        }
                        return;
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                        // For keys 31 to 34, level 1 also moves the entity in this method. On
                        // levels 2, 4 and 5 movement is left to updateLvl2Entities, and paint only
                        // draws and animates.
                        switch (BraveCanvas.level) {
                            case 1:
                                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                                    this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                                    // While the animation index is below 6 the entity moves 5
                                    // left. Key 33 also rises 5 per call once its screen x reaches
                                    // 170.
                                    if (this.animPlayer.getAnimIndex() < 6) {
                                        this.x = (short) (this.x - 5);
                                    }
                                    if (this.keyInfo == 33 && this.x - worldMapX >= 170) {
                                        this.y = (short) (this.y - 5);
                                    }
                                    // When an animation ends, index 1 returns to 0. While index 1
                                    // is still playing, y grows by 7 per call.
                                    if (!this.animPlayer.update(BraveCanvas.msElapsed)) {
                                        if (this.animPlayer.getAnimIndex() == 1) {
                                            this.animPlayer.setAnimIndex(0);
                                            return;
                                        }
                                        return;
                                    } else if (this.animPlayer.getAnimIndex() == 1) {
                                        this.y = (short) (this.y + 7);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                return;
                            case 2:
                            case 4:
                            case 5:
                                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                                    this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                                    // The animation advances only in gameState 0; when it ends,
                                    // setAnimIndex is called again with the index it already has.
                                    if (BraveCanvas.gameState == 0 && !this.animPlayer.update(BraveCanvas.msElapsed)) {
                                        this.animPlayer.setAnimIndex(this.animPlayer.getAnimIndex());
                                        return;
                                    }
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    case 35:
                    case 36:
                    case 37:
                        if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 2);
                            if (BraveCanvas.gameState == 0 && !this.animPlayer.update(BraveCanvas.msElapsed)) {
                                this.animPlayer.setAnimIndex(this.animPlayer.getAnimIndex());
                            }
                        }
                        // Same level 2 / track 5 rule as the earlier group. Here it forces keys 35
                        // to 37 into 38, whose handler increments enemiesDead and drifts the
                        // entity 20 right and 20 up per call.
                        if (BraveCanvas.level == 2 && BraveCanvas.merida.currentTrack == 5 && this.keyInfo != 38) {
                            this.keyInfo = 38;
                            return;
                        }
                        return;
                    case 38:
                        if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                            this.animPlayer.update(BraveCanvas.msElapsed);
                            return;
                        }
                        return;
                    // For keys 45 to 60 paint only draws. The states of this group that have a
                    // handler in updateLvl2Entities call update there.
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 60:
                        if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                            return;
                        }
                        return;
                    case 61:
                        if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                            this.animPlayer.paint(g, this.x - worldMapX, this.y - worldMapY, 2);
                            return;
                        }
                        return;
                    // Any other key is treated as a static frame, so the element needs a non-null
                    // frame.
                    default:
                        if (this.x - worldMapX + this.frame.getWidth(0) > 0 && this.x - worldMapX - this.frame.getWidth(0) <= 240 && this.y - worldMapY + this.frame.getHeight(0) > 0 && this.y - worldMapY - this.frame.getHeight(0) <= 400) {
                            this.frame.paint(g, this.x - worldMapX, this.y - worldMapY, 0);
                            return;
                        }
                        return;
                }
            }
        }
    }

    /**
     * Runs one behaviour step for the current keyInfo. Most states first check that the entity
     * lies in an extended window around the screen, then move it, possibly set activateBoar or
     * turn the player, and finally pick the next keyInfo with the animation index that goes with
     * it. meridaX is the player's screen x, so meridaX + worldMapX is her world x. Level checks
     * inside also refer to levels 5 and 7.
     */
    public void updateLvl2Entities(int worldMapX, int worldMapY, int meridaX, int meridaY) {
        // Shared by states 28 and 29, which draw it before checking whether the animation loop has
        // finished.
        int roll;
        switch (this.keyInfo) {
            // State 23 walks left 3 per call, and its exits depend on the player's world x
            // relative to limitX. With her more than 400 left of limitX, or the entity within 140
            // to her right on screen, it goes to 28 on animation 1. With the entity well left of
            // her, it goes to 30. With her beyond limitX + 120 and the entity to her right, it
            // goes to 24, which moves 15 per call.
            case 23:
                // This window is wider than paint's: left margin -240 and right margin 290 on
                // screen x, so entities just past the right edge keep updating.
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    // activateBoar is true while the player's world x is less than 240 beyond the
                    // entity. With several entities in these states, the last one updated decides
                    // the shared value.
                    if (meridaX + worldMapX < this.x + 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x - 3);
                    if (meridaX + worldMapX < this.limitX + 120) {
                        if (meridaX + worldMapX < this.limitX - 400) {
                            this.keyInfo = 28;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        } else if (this.x - worldMapX < meridaX + 140 && this.x - worldMapX > meridaX) {
                            this.keyInfo = 28;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        } else if (this.x - worldMapX + this.animPlayer.getWidth(0) < 150 + meridaX - (240 - BraveCanvas.meridaPositionLimitX) && meridaX + worldMapX < this.limitX + 240) {
                            this.keyInfo = 30;
                            this.animPlayer.setAnimIndex(0);
                            return;
                        } else {
                            return;
                        }
                    } else if (this.x - worldMapX <= meridaX) {
                        return;
                    } else {
                        this.keyInfo = 24;
                        this.animPlayer.setAnimIndex(3);
                        return;
                    }
                }
                return;
            // State 24 moves 15 left per call. Once its right edge is left of the player's screen
            // x and she is in currentState 0, she is turned to face left.
            case 24:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX < this.x + 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x - 15);
                    if (this.x - worldMapX + this.animPlayer.getWidth(0) < meridaX) {
                        if (BraveCanvas.merida.currentState == 0) {
                            BraveCanvas.merida.facingRight = false;
                        }
                    }
                    // Exits: the player more than 120 left of limitX gives 28. Otherwise, with the
                    // entity left of the same threshold as state 23 and the player left of limitX
                    // + 120, it gives state 30.
                    if (meridaX + worldMapX < this.limitX - 120) {
                        this.keyInfo = 28;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    } else if (this.x - worldMapX + this.animPlayer.getWidth(0) < 150 + meridaX - (240 - BraveCanvas.meridaPositionLimitX)) {
                        if (meridaX + worldMapX < this.limitX + 120) {
                            this.keyInfo = 30;
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // State 25 mirrors 24. It moves 15 right, turns the player right once its right edge
            // passes meridaX + 50, and leads to 29 or 23 instead of 28 or 30.
            case 25:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.x - 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x + 15);
                    if (this.x - worldMapX + this.animPlayer.getWidth(0) > meridaX + 50 && BraveCanvas.merida.currentState == 0) {
                        BraveCanvas.merida.facingRight = true;
                    }
                    if (meridaX + worldMapX > this.limitX + 120) {
                        this.keyInfo = 29;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    } else if (this.x - worldMapX - this.animPlayer.getWidth(0) > (meridaX + (240 - BraveCanvas.meridaPositionLimitX)) - 150 && meridaX + worldMapX > this.limitX - 240) {
                        this.keyInfo = 23;
                        this.animPlayer.setAnimIndex(0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // State 26 moves 15 left until the player falls 120 left of limitX, which gives state
            // 28. Otherwise it waits for the animation to report no loops remaining, then
            // continues as 24 on animation 3.
            case 26:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX < this.x + 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x - 15);
                    if (meridaX + worldMapX < this.limitX - 120) {
                        this.keyInfo = 28;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    } else if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.keyInfo = 24;
                        this.animPlayer.setAnimIndex(3);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // State 27 mirrors 26: it moves 15 right, goes to state 29 once the player passes
            // limitX + 120, and otherwise becomes 25 when the loops run out.
            case 27:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.x - 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x + 15);
                    if (meridaX + worldMapX > this.limitX + 120) {
                        this.keyInfo = 29;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    } else if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.keyInfo = 25;
                        this.animPlayer.setAnimIndex(3);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // State 28 does not move and uses the plain 240 right margin. With the player right of
            // limitX - 120, it waits for the loops to end, then picks 24 on rolls 0 to 2 or 26 on
            // rolls 3 to 5. With her further left, it goes to 30 when the loops end.
            case 28:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.limitX - 120) {
                        roll = nextInt(6);
                        if (this.animPlayer.getLoopsRemaining() == 0) {
                            switch (roll) {
                                case 0:
                                case 1:
                                case 2:
                                    this.keyInfo = 24;
                                    this.animPlayer.setAnimIndex(3);
                                    return;
                                case 3:
                                case 4:
                                case 5:
                                    this.keyInfo = 26;
                                    this.animPlayer.setAnimIndex(5);
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    } else if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.animPlayer.setAnimIndex(0);
                        this.keyInfo = 30;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // State 29 mirrors 28. With the player left of limitX + 120, it picks 25 or 27 on the
            // same rolls; otherwise it becomes 23 when the loops end.
            case 29:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 240 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX < this.limitX + 120) {
                        roll = nextInt(6);
                        if (this.animPlayer.getLoopsRemaining() == 0) {
                            switch (roll) {
                                case 0:
                                case 1:
                                case 2:
                                    this.keyInfo = 25;
                                    this.animPlayer.setAnimIndex(3);
                                    return;
                                case 3:
                                case 4:
                                case 5:
                                    this.keyInfo = 27;
                                    this.animPlayer.setAnimIndex(5);
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    } else if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.keyInfo = 23;
                        this.animPlayer.setAnimIndex(0);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // State 30 mirrors 23, walking right 3 per call. Beyond limitX + 400, or with the
            // entity within 140 to her left, it gives 29; with the entity well right of her it
            // gives 23. With her left of limitX - 120 and the entity left of her, it becomes 25.
            case 30:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.x - 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x + 3);
                    if (meridaX + worldMapX > this.limitX - 120) {
                        if (meridaX + worldMapX > this.limitX + 400) {
                            this.keyInfo = 29;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        } else if (this.x - worldMapX > meridaX - 140 && this.x - worldMapX < meridaX) {
                            this.keyInfo = 29;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        } else if (this.x - worldMapX - this.animPlayer.getWidth(0) > (meridaX + (240 - BraveCanvas.meridaPositionLimitX)) - 150 && meridaX + worldMapX > this.limitX - 240) {
                            this.keyInfo = 23;
                            this.animPlayer.setAnimIndex(0);
                            return;
                        } else {
                            return;
                        }
                    } else if (this.x - worldMapX >= meridaX) {
                        return;
                    } else {
                        this.keyInfo = 25;
                        this.animPlayer.setAnimIndex(3);
                        return;
                    }
                }
                return;
            // State 31 uses the inverted test and leaves when outside a window spanning -400 to
            // 800 vertically; otherwise it moves 6 left per call. On level 5, health - 385 is its
            // left turning point.
            case 31:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) <= -240 || this.x - worldMapX - this.animPlayer.getWidth(0) > 290 || this.y - worldMapY + this.animPlayer.getHeight(0) <= -400 || this.y - worldMapY - this.animPlayer.getHeight(0) > 800) {
                    return;
                }
                this.x = (short) (this.x - 6);
                // Example: health 1000 turns the entity into 36 once x drops below 615, while
                // states 35 to 37 turn back to 31 once x rises above 1000.
                if (this.x < this.health - 385) {
                    if (BraveCanvas.level == 5) {
                        this.keyInfo = 36;
                        if (this.animPlayer.getAnimIndex() != 0) {
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    }
                }
                // Once the entity's right edge is left of the player's screen x and she is in
                // currentState 0, she is turned to face left, mirroring what state 36 does to the
                // right.
                if (this.x - worldMapX + this.animPlayer.getWidth(0) < meridaX) {
                    if (BraveCanvas.merida.currentState == 0) {
                        BraveCanvas.merida.facingRight = false;
                    }
                }
                // More than 50 left of the view's world x (worldMapX), the entity turns back right
                // as 36 on animation 0.
                if (this.x < worldMapX - 50) {
                    this.keyInfo = 36;
                    if (this.animPlayer.getAnimIndex() != 0) {
                        this.animPlayer.setAnimIndex(0);
                        return;
                    }
                    return;
                } else if (this.x < (meridaX + worldMapX) - 20 && this.x > (meridaX + worldMapX) - 30 && this.y > 66) {
                    this.keyInfo = 34;
                    return;
                } else if (this.x < ((meridaX + worldMapX) + 120) + 50 && this.x > ((meridaX + worldMapX) + 120) + 40 && (this.y - worldMapY) < meridaTopY) {
                    // meridaTopY is captured at the moment the dive starts, from the player's
                    // current y and frame height, and is then read by state 32.
                    meridaTopY = meridaY - BraveCanvas.merida.meridaAnimPlayer.getAbsoluteFrame().getHeight(0);
                    this.keyInfo = 32;
                    this.animPlayer.setAnimIndex(1);
                    return;
                } else {
                    return;
                }
            // State 32 dives while its screen y is at or above meridaTopY. It moves 5 left and 15
            // down when the player's currentState is 3 or 4, otherwise 8 left and 8 down. Below
            // that line it returns to 31.
            case 32:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) <= -240 || this.x - worldMapX - this.animPlayer.getWidth(0) > 290 || this.y - worldMapY + this.animPlayer.getHeight(0) <= -400 || this.y - worldMapY - this.animPlayer.getHeight(0) > 800) {
                    return;
                }
                // Unlike 31, state 32 checks the level 5 bound before any movement, so a diving
                // entity already past health - 385 switches to 36 at once.
                if (this.x < this.health - 385) {
                    if (BraveCanvas.level == 5) {
                        this.keyInfo = 36;
                        if (this.animPlayer.getAnimIndex() != 0) {
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    }
                }
                if (this.y - worldMapY <= meridaTopY) {
                    if (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4) {
                        this.x = (short) (this.x - 5);
                        this.y = (short) (this.y + 15);
                        return;
                    }
                    this.x = (short) (this.x - 8);
                    this.y = (short) (this.y + 8);
                    return;
                }
                this.keyInfo = 31;
                if (this.animPlayer.getAnimIndex() != 0) {
                    this.animPlayer.setAnimIndex(0);
                }
                return;
            case 33:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0) {
                    this.animPlayer.getHeight(0);
                    return;
                }
                return;
            // State 34 rises up-left by 8 on each axis until its screen y is under 66, then
            // resumes 31. The level 5 left bound is checked first.
            case 34:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > -400 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 800) {
                    if (this.x < this.health - 385) {
                        if (BraveCanvas.level == 5) {
                            this.keyInfo = 36;
                            if (this.animPlayer.getAnimIndex() != 0) {
                                this.animPlayer.setAnimIndex(0);
                                return;
                            }
                            return;
                        }
                    }
                    if (this.y - worldMapY < 66) {
                        this.keyInfo = 31;
                        if (this.animPlayer.getAnimIndex() != 0) {
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    }
                    this.x = (short) (this.x - 8);
                    this.y = (short) (this.y - 8);
                    return;
                }
                return;
            // State 35 rises up-right by 8 per axis. On level 5 it turns to 31 once x passes
            // health, and it becomes 36 when its screen y goes below 66.
            case 35:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > -400 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 800) {
                    if (this.x > this.health) {
                        if (BraveCanvas.level == 5) {
                            this.keyInfo = 31;
                            if (this.animPlayer.getAnimIndex() != 0) {
                                this.animPlayer.setAnimIndex(0);
                                return;
                            }
                            return;
                        }
                    }
                    if (this.y - worldMapY >= 66) {
                        this.x = (short) (this.x + 8);
                        this.y = (short) (this.y - 8);
                        return;
                    }
                    this.keyInfo = 36;
                    if (this.animPlayer.getAnimIndex() != 0) {
                        this.animPlayer.setAnimIndex(0);
                    }
                    return;
                }
                return;
            // State 36 moves 6 right per call and turns the player right when its right edge
            // passes her. It reverts to 31 when x exceeds health on level 5, or when x reaches 280
            // beyond worldMapX.
            case 36:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > -400 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 800) {
                    this.x = (short) (this.x + 6);
                    if (this.x > this.health) {
                        if (BraveCanvas.level == 5) {
                            this.keyInfo = 31;
                            if (this.animPlayer.getAnimIndex() != 0) {
                                this.animPlayer.setAnimIndex(0);
                                return;
                            }
                            return;
                        }
                    }
                    if (this.x - worldMapX + this.animPlayer.getWidth(0) > meridaX) {
                        if (BraveCanvas.merida.currentState == 0) {
                            BraveCanvas.merida.facingRight = true;
                        }
                    }
                    if (this.x >= worldMapX + 280) {
                        this.keyInfo = 31;
                        if (this.animPlayer.getAnimIndex() != 0) {
                            this.animPlayer.setAnimIndex(0);
                            return;
                        }
                        return;
                    } else if (this.x > (worldMapX + meridaX) + 20 && this.x < (worldMapX + meridaX) + 30 && this.y > 66) {
                        this.keyInfo = 35;
                        return;
                    } else if (this.x <= (worldMapX + meridaX) - 170 || this.x >= worldMapX + meridaX || (this.y - worldMapY) >= meridaTopY) {
                        return;
                    } else {
                        meridaTopY = meridaY - BraveCanvas.merida.meridaAnimPlayer.getAbsoluteFrame().getHeight(0);
                        this.keyInfo = 37;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    }
                }
                return;
            // State 37 mirrors 32 moving down-right, and returns to 36 once it is below
            // meridaTopY.
            case 37:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > -400 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 800) {
                    if (this.x > this.health) {
                        if (BraveCanvas.level == 5) {
                            this.keyInfo = 31;
                            if (this.animPlayer.getAnimIndex() != 0) {
                                this.animPlayer.setAnimIndex(0);
                                return;
                            }
                            return;
                        }
                    }
                    if (this.y - worldMapY <= meridaTopY) {
                        if (BraveCanvas.merida.currentState == 3 || BraveCanvas.merida.currentState == 4) {
                            this.x = (short) (this.x + 5);
                            this.y = (short) (this.y + 15);
                            return;
                        }
                        this.x = (short) (this.x + 8);
                        this.y = (short) (this.y + 8);
                        return;
                    }
                    this.keyInfo = 36;
                    if (this.animPlayer.getAnimIndex() != 0) {
                        this.animPlayer.setAnimIndex(0);
                    }
                    return;
                }
                return;
            // State 38 switches to animation 6 once. Entering it increments
            // BraveCanvas.enemiesDead and refreshes meridaTopY; the index guard keeps that from
            // repeating on later calls.
            case 38:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > -400 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 800) {
                    if (this.animPlayer.getAnimIndex() != 6) {
                        this.animPlayer.setAnimIndex(6);
                        BraveCanvas.enemiesDead++;
                        meridaTopY = meridaY - BraveCanvas.merida.meridaAnimPlayer.getAbsoluteFrame().getHeight(0);
                    }
                    // After frame 6 of animation 6, the entity drifts 20 right and 20 up per call.
                    // The compound assignments narrow back to short implicitly.
                    if (this.animPlayer.getFrameIndex() > 6 && this.animPlayer.getAnimIndex() == 6) {
                        this.x += 20;
                        this.y -= 20;
                        return;
                    }
                    return;
                }
                return;
            // States 39 and 42 switch to animation 8 once, increment enemiesDead on every level
            // except 2, and clear activateBoar. After frame 6 they move 20 right and 30 up per
            // call.
            case 39:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (this.animPlayer.getAnimIndex() != 8) {
                        this.animPlayer.setAnimIndex(8);
                        if (BraveCanvas.level != 2) {
                            BraveCanvas.enemiesDead++;
                        }
                        activateBoar = false;
                    }
                    if (this.animPlayer.getFrameIndex() > 6 && this.animPlayer.getAnimIndex() == 8) {
                        this.x += 20;
                        this.y -= 30;
                        return;
                    }
                    return;
                }
                return;
            // States 40 and 41 have no window test. They hold animation 6 and step 3 per call
            // (right for 40, left for 41) until the loops run out, then become 28 or 29 on
            // animation 1.
            case 40:
                if (this.animPlayer.getAnimIndex() != 6) {
                    this.animPlayer.setAnimIndex(6);
                }
                if (this.animPlayer.getLoopsRemaining() == 0) {
                    this.keyInfo = 28;
                    this.animPlayer.setAnimIndex(1);
                    return;
                }
                this.x = (short) (this.x + 3);
                return;
            case 41:
                if (this.animPlayer.getAnimIndex() != 6) {
                    this.animPlayer.setAnimIndex(6);
                }
                if (this.animPlayer.getLoopsRemaining() == 0) {
                    this.keyInfo = 29;
                    this.animPlayer.setAnimIndex(1);
                    return;
                }
                this.x = (short) (this.x - 3);
                return;
            case 42:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (this.animPlayer.getAnimIndex() != 8) {
                        this.animPlayer.setAnimIndex(8);
                        if (BraveCanvas.level != 2) {
                            BraveCanvas.enemiesDead++;
                        }
                        activateBoar = false;
                    }
                    if (this.animPlayer.getFrameIndex() > 6 && this.animPlayer.getAnimIndex() == 8) {
                        this.x += 20;
                        this.y -= 30;
                        return;
                    }
                    return;
                }
                return;
            // State 43 moves 5 right on animation 7. When the loops run out it goes to 28, unless
            // the player's animation index is 51, in which case animation 7 is selected again.
            case 43:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.x - 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x + 5);
                    if (this.animPlayer.getAnimIndex() != 7) {
                        this.animPlayer.setAnimIndex(7);
                    }
                    if (this.animPlayer.getLoopsRemaining() == 0 && BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() != 51) {
                        this.keyInfo = 28;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    }
                    if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.animPlayer.setAnimIndex(7);
                        return;
                    }
                    return;
                }
                return;
            // State 44 mirrors 43 by moving 5 left and leading to 29; its activateBoar test is
            // written the same way as 43's.
            case 44:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 290 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (meridaX + worldMapX > this.x - 240) {
                        activateBoar = true;
                    } else {
                        activateBoar = false;
                    }
                    this.x = (short) (this.x - 5);
                    if (this.animPlayer.getAnimIndex() != 7) {
                        this.animPlayer.setAnimIndex(7);
                    }
                    if (this.animPlayer.getLoopsRemaining() == 0 && BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() != 51) {
                        this.keyInfo = 29;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    }
                    if (this.animPlayer.getLoopsRemaining() == 0) {
                        this.animPlayer.setAnimIndex(7);
                        return;
                    }
                    return;
                }
                return;
            // States 45 to 60 use a right margin of 480, twice the screen width, so they keep
            // updating while far to the right. In 45, animation 0 is restarted whenever it ends,
            // and the entity advances 5 left per call.
            case 45:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (!this.animPlayer.update(BraveCanvas.msElapsed)) {
                        this.animPlayer.setAnimIndex(0);
                    }
                    this.x = (short) (this.x - 5);
                    // Priority used by most states of this group: a continuous sword, or a
                    // continuous arrow at shotArrowAngle 4, leads to 46 on animation 5. Any other
                    // continuous arrow leads to 55 on animation 13.
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52) {
                        if (((this.x - 140) - (meridaX + worldMapX)) < 155) {
                            if (BraveCanvas.merida.facingRight) {
                                switch (nextInt(4)) {
                                    case 0:
                                        this.keyInfo = 50;
                                        this.animPlayer.setAnimIndex(3);
                                        break;
                                    case 1:
                                        this.keyInfo = 46;
                                        this.animPlayer.setAnimIndex(5);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // This window uses the player's currentX rather than the meridaX argument.
                    // Strictly between currentX + 130 and currentX + 145 in world terms, the
                    // entity switches to 47. Example: currentX 50 and worldMapX 1000 give x from
                    // 1181 to 1194.
                    if (this.x <= (BraveCanvas.merida.currentX + 130) + worldMapX || this.x >= (BraveCanvas.merida.currentX + 145) + worldMapX) {
                        return;
                    }
                    this.keyInfo = 47;
                    this.animPlayer.setAnimIndex(1);
                    return;
                }
                return;
            // State 46 advances its animation and steps 5 right each call, then does nothing more
            // while the player's health is 0 or less.
            case 46:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    // playing holds update's return value; a false result is treated as the
                    // animation having ended.
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    this.x = (short) (this.x + 5);
                    if (BraveCanvas.merida.health <= 0) {
                        return;
                    }
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        // Under a continuous attack, it keeps replaying animation 5 while close
                        // enough: screen x below 200 for the sword, or below 240 for the arrow.
                        // Otherwise it switches to 58 on animation 8.
                        if (BraveCanvas.continousSwordUsed && this.x - worldMapX < 200) {
                            if (!playing) {
                                this.animPlayer.setAnimIndex(5);
                                return;
                            }
                            return;
                        } else if (BraveCanvas.continousArrowUsed && this.x - worldMapX < 240) {
                            if (!playing) {
                                this.animPlayer.setAnimIndex(5);
                                return;
                            }
                            return;
                        } else {
                            this.keyInfo = 58;
                            this.animPlayer.setAnimIndex(8);
                            return;
                        }
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (playing) {
                        return;
                    } else {
                        this.keyInfo = 59;
                        this.animPlayer.setAnimIndex(12);
                        return;
                    }
                }
                return;
            // State 47 idles on animation 1, restarted whenever it ends. Only on level 7 does it
            // evaluate exits; on every other level it just loops.
            case 47:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (BraveCanvas.level != 7) {
                        if (!this.animPlayer.update(BraveCanvas.msElapsed)) {
                            this.animPlayer.setAnimIndex(1);
                        }
                        return;
                    }
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (!playing) {
                        this.animPlayer.setAnimIndex(1);
                    }
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    }
                    // A close attack (player animation 52, within reach, facing right) forces 46.
                    // When she is on 52 but farther away, the roll below may pick 50 or 46. The
                    // later checks reassign keyInfo unless the entity is inside the position
                    // window and its animation is still playing.
                    if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    }
                    if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && BraveCanvas.merida.facingRight) {
                        switch (nextInt(4)) {
                            case 0:
                                this.keyInfo = 50;
                                this.animPlayer.setAnimIndex(3);
                                break;
                            case 1:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                break;
                            default:
                                break;
                        }
                    }
                    // Player animations 86 and 87, while she faces right, map to 55 and 46.
                    // Otherwise position decides: left of the currentX + 130 window gives 46, and
                    // right of currentX + 145 gives 45. Inside the window, the entity waits for
                    // animation 1 to end and then rolls 46, 52, 58 or 49, one chance in four each.
                    if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 86 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 87 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (this.x < (BraveCanvas.merida.currentX + 130) + worldMapX) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (this.x > (BraveCanvas.merida.currentX + 145) + worldMapX) {
                        this.keyInfo = 45;
                        this.animPlayer.setAnimIndex(0);
                        return;
                    } else if (playing) {
                        return;
                    } else {
                        switch (nextInt(4)) {
                            case 0:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                return;
                            case 1:
                                this.keyInfo = 52;
                                this.animPlayer.setAnimIndex(6);
                                return;
                            case 2:
                                this.keyInfo = 58;
                                this.animPlayer.setAnimIndex(8);
                                return;
                            case 3:
                                this.keyInfo = 49;
                                this.animPlayer.setAnimIndex(2);
                                return;
                            default:
                                return;
                        }
                    }
                } else {
                    return;
                }
            // State 48 runs the usual continuous-attack checks, then waits for its animation. It
            // picks 53 on rolls 0 to 2 or 51 on rolls 3 to 5.
            case 48:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (playing) {
                        return;
                    } else {
                        switch (nextInt(6)) {
                            case 0:
                            case 1:
                            case 2:
                                this.keyInfo = 53;
                                this.animPlayer.setAnimIndex(9);
                                return;
                            case 3:
                            case 4:
                            case 5:
                                this.keyInfo = 51;
                                this.animPlayer.setAnimIndex(4);
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            // State 49 can be broken off by a close attack only during its first three frames
            // (frame index below 3). Otherwise it returns to 47 once its animation ends.
            case 49:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && this.animPlayer.getFrameIndex() < 3 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() != 52 || this.animPlayer.getFrameIndex() >= 3 || !BraveCanvas.merida.facingRight) {
                        if (!playing) {
                            this.keyInfo = 47;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        }
                        return;
                    } else {
                        switch (nextInt(4)) {
                            case 0:
                                this.keyInfo = 50;
                                this.animPlayer.setAnimIndex(3);
                                break;
                            case 1:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                break;
                            default:
                                break;
                        }
                        if (!playing) {
                            this.keyInfo = 47;
                            this.animPlayer.setAnimIndex(1);
                        }
                        return;
                    }
                }
                return;
            // State 50 checks continuous attacks before calling update, so on those calls its
            // animation does not advance. When it ends, rolls 0 to 5 give 51 and rolls 6 to 8 give
            // 53, two to one.
            case 50:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (this.animPlayer.update(BraveCanvas.msElapsed)) {
                        return;
                    } else {
                        switch (nextInt(9)) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.keyInfo = 51;
                                this.animPlayer.setAnimIndex(4);
                                return;
                            case 6:
                            case 7:
                            case 8:
                                this.keyInfo = 53;
                                this.animPlayer.setAnimIndex(9);
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            // State 51 gives way to a close attack at any frame. When its animation ends, it rolls
            // 49, 52 or 46, one chance in three each.
            case 51:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (this.animPlayer.update(BraveCanvas.msElapsed)) {
                        return;
                    } else {
                        switch (nextInt(3)) {
                            case 0:
                                this.keyInfo = 49;
                                this.animPlayer.setAnimIndex(2);
                                return;
                            case 1:
                                this.keyInfo = 52;
                                this.animPlayer.setAnimIndex(6);
                                return;
                            case 2:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            // State 52 has no continuous-attack checks, and a close attack breaks it during frames
            // 0 to 2. It rolls 50 or 46 when the player is on animation 52 facing right and either
            // the frame is 3 or 4, or the entity is out of reach below frame 5. An ended animation
            // still resets it to 47.
            case 52:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && this.animPlayer.getFrameIndex() < 3 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() != 52 || this.animPlayer.getFrameIndex() >= 5 || !BraveCanvas.merida.facingRight) {
                        if (!playing) {
                            this.keyInfo = 47;
                            this.animPlayer.setAnimIndex(1);
                            return;
                        }
                        return;
                    } else {
                        switch (nextInt(4)) {
                            case 0:
                                this.keyInfo = 50;
                                this.animPlayer.setAnimIndex(3);
                                break;
                            case 1:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                break;
                            default:
                                break;
                        }
                        if (!playing) {
                            this.keyInfo = 47;
                            this.animPlayer.setAnimIndex(1);
                        }
                        return;
                    }
                }
                return;
            // State 53 can be broken by a close attack only after frame 5; otherwise it returns to
            // 47 when its animation ends.
            case 53:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && this.animPlayer.getFrameIndex() > 5 && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (!playing) {
                        this.keyInfo = 47;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            // Under a non-angle-4 continuous arrow, state 55 goes to 59 when more than 160 beyond
            // the player's world x, otherwise to 52. When its animation ends, it also goes to 59
            // if health is below 30 and it is that far away; otherwise it rolls 49, 52 or 46.
            case 55:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        if (this.x > (meridaX + worldMapX) + 160) {
                            this.keyInfo = 59;
                            this.animPlayer.setAnimIndex(12);
                            return;
                        }
                        this.keyInfo = 52;
                        this.animPlayer.setAnimIndex(6);
                        return;
                    } else if (playing) {
                        return;
                    } else {
                        if (this.health < 30 && this.x > (meridaX + worldMapX) + 160) {
                            this.keyInfo = 59;
                            this.animPlayer.setAnimIndex(12);
                            return;
                        }
                        switch (nextInt(3)) {
                            case 0:
                                this.keyInfo = 49;
                                this.animPlayer.setAnimIndex(2);
                                return;
                            case 1:
                                this.keyInfo = 52;
                                this.animPlayer.setAnimIndex(6);
                                return;
                            case 2:
                                this.keyInfo = 46;
                                this.animPlayer.setAnimIndex(5);
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            // State 56 applies damage once, on entering animation 14: 5 when
            // BraveCanvas.swordCollision is set, 10 otherwise. After the animation, health of 40
            // or more rolls 49, 52 or 46, and below 40 goes to 59. Example: health 45 hit without
            // the sword flag drops to 35 and ends in 59.
            case 56:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (this.animPlayer.getAnimIndex() != 14) {
                        this.animPlayer.setAnimIndex(14);
                        if (BraveCanvas.swordCollision) {
                            this.health = (short) (this.health - 5);
                        } else {
                            this.health = (short) (this.health - 10);
                        }
                    }
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (this.animPlayer.update(BraveCanvas.msElapsed)) {
                        return;
                    } else {
                        if (this.health >= 40) {
                            switch (nextInt(3)) {
                                case 0:
                                    this.keyInfo = 49;
                                    this.animPlayer.setAnimIndex(2);
                                    return;
                                case 1:
                                    this.keyInfo = 52;
                                    this.animPlayer.setAnimIndex(6);
                                    return;
                                case 2:
                                    this.keyInfo = 46;
                                    this.animPlayer.setAnimIndex(5);
                                    return;
                                default:
                                    return;
                            }
                        }
                        this.keyInfo = 59;
                        this.animPlayer.setAnimIndex(12);
                        return;
                    }
                }
                return;
            // State 57 checks continuous attacks before applying its damage, so an entity switched
            // away on its first call takes none. Otherwise, entering animation 15 costs 10 health,
            // and the state ends in 53.
            case 57:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else {
                        if (this.animPlayer.getAnimIndex() != 15) {
                            this.animPlayer.setAnimIndex(15);
                            this.health = (short) (this.health - 10);
                        }
                        if (this.animPlayer.update(BraveCanvas.msElapsed)) {
                            return;
                        }
                        this.keyInfo = 53;
                        this.animPlayer.setAnimIndex(9);
                        return;
                    }
                }
                return;
            // State 58 keeps replaying animation 8 during a sword or angle-4 arrow attack. It
            // yields to a close attack only outside frames 3 to 8, and otherwise returns to 47
            // when the animation ends.
            case 58:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    boolean playing = this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        if (!playing) {
                            this.animPlayer.setAnimIndex(8);
                        }
                        return;
                    } else if (BraveCanvas.continousArrowUsed) {
                        this.keyInfo = 55;
                        this.animPlayer.setAnimIndex(13);
                        return;
                    } else if (BraveCanvas.merida.meridaAnimPlayer.getAnimIndex() == 52 && ((this.x - 140) - (meridaX + worldMapX)) < 155 && (this.animPlayer.getFrameIndex() > 8 || this.animPlayer.getFrameIndex() < 3) && BraveCanvas.merida.facingRight) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (playing) {
                        return;
                    } else {
                        this.keyInfo = 47;
                        this.animPlayer.setAnimIndex(1);
                        return;
                    }
                }
                return;
            // State 59 slides 20 left per call while x is at least 120 beyond the player's world
            // x, then rolls 49 or 52; choosing 52 also steps 5 left. Unlike most of the group, it
            // has no branch for a continuous arrow at other angles.
            case 59:
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400) {
                    this.animPlayer.update(BraveCanvas.msElapsed);
                    if (BraveCanvas.continousSwordUsed || (BraveCanvas.continousArrowUsed && BraveCanvas.shotArrowAngle == 4)) {
                        this.keyInfo = 46;
                        this.animPlayer.setAnimIndex(5);
                        return;
                    } else if (this.x >= worldMapX + meridaX + 120) {
                        this.x = (short) (this.x - 20);
                        return;
                    } else {
                        switch (nextInt(2)) {
                            case 0:
                                this.keyInfo = 49;
                                this.animPlayer.setAnimIndex(2);
                                return;
                            case 1:
                                this.keyInfo = 52;
                                this.animPlayer.setAnimIndex(6);
                                this.x = (short) (this.x - 5);
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            case 60:
                // update sits last in the condition, so the animation advances only while the
                // entity is inside the window. When it ends, finalGameWin is set and the player's
                // currentWeapon is reset to 0.
                if (this.x - worldMapX + this.animPlayer.getWidth(0) > -240 && this.x - worldMapX - this.animPlayer.getWidth(0) <= 480 && this.y - worldMapY + this.animPlayer.getHeight(0) > 0 && this.y - worldMapY - this.animPlayer.getHeight(0) <= 400 && !this.animPlayer.update(BraveCanvas.msElapsed)) {
                    BraveCanvas.finalGameWin = true;
                    BraveCanvas.merida.currentWeapon = 0;
                    return;
                }
                return;
            // State 61 has no window test. Within 170 of the screen's left edge, it plays
            // animation 8 and then loops 1. Regardless of position, the first call where
            // mapPanningAtEntity, autoWalk and conversationflag are all false and subPage is 0
            // switches it to 45, sets morduActivated, and gives the player weapon 1.
            case 61:
                if (this.x - worldMapX < 170) {
                    if (!(this.animPlayer.getAnimIndex() == 8 || this.animPlayer.getAnimIndex() == 1)) {
                        this.animPlayer.setAnimIndex(8);
                    }
                    if (!this.animPlayer.update(BraveCanvas.msElapsed)) {
                        this.animPlayer.setAnimIndex(1);
                    }
                }
                if (BraveCanvas.mapPanningAtEntity || BraveCanvas.autoWalk || BraveCanvas.conversationflag || BraveCanvas.subPage != 0) {
                    return;
                }
                this.keyInfo = 45;
                this.animPlayer.setAnimIndex(0);
                BraveCanvas.morduActivated = true;
                BraveCanvas.merida.currentWeapon = 1;
                return;
            default:
                return;
        }
    }

    /**
     * Moves y onto a terrain line at x. On levels other than 2, every track except
     * BraveCanvas.cameraTrack is scanned; on level 2, only tracks 1, 2, 7 and the camera track.
     * Each track is a vector of PathPoint read as consecutive segments.
     */
    public void snapToTrack() {
        for (int i = 0; i < BraveCanvas.terrainVector.length; i++) {
            if ((i != BraveCanvas.cameraTrack && BraveCanvas.level != 2)
                    || ((i == 1 || i == 2 || i == 7 || i == BraveCanvas.cameraTrack) && BraveCanvas.level == 2)) {
                for (int j = 0; j < BraveCanvas.terrainVector[i].size() - 1; j++) {
                    PathPoint pathPoint = (PathPoint) BraveCanvas.terrainVector[i].elementAt(j);
                    PathPoint nextPoint = (PathPoint) BraveCanvas.terrainVector[i].elementAt(j + 1);
                    // The strict bounds mean only segments with increasing x can match, so the
                    // division below never has a zero divisor. An x exactly on a point matches
                    // neither neighbouring segment.
                    if (this.x > pathPoint.x && this.x < nextPoint.x) {
                        // Linear interpolation from nextPoint. Example: points (100,200) and
                        // (200,300) with x 150 give 300 + (-100 * -50) / -100 = 250. Integer
                        // division truncates toward zero.
                        int offsetY = (nextPoint.y + (((pathPoint.y - nextPoint.y) * (this.x - nextPoint.x)) / (pathPoint.x - nextPoint.x))) - this.y;
                        // When the line's y minus the current y lies from -16 to 15, the entity
                        // snaps onto the line; otherwise y grows by 10. Example: y 240 against a
                        // line at 250 snaps, while y 200 becomes 210. Matching segments in several
                        // tracks each apply in turn, each seeing the y left by the one before.
                        if (offsetY < 16 && offsetY >= -16) {
                            this.y = (short) (nextPoint.y + (((pathPoint.y - nextPoint.y) * (this.x - nextPoint.x)) / (pathPoint.x - nextPoint.x)));
                        } else {
                            this.y = (short) (this.y + 10);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wrapper over BraveCanvas.getRandom(0, limit). The switches that use it handle 0 to limit -
     * 1, and any other value falls to a default that changes nothing.
     */
    public static int nextInt(int limit) {
        return BraveCanvas.getRandom(0, limit);
    }
}

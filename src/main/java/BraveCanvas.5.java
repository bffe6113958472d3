import java.util.Vector;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

/** The game canvas. */
public class BraveCanvas extends JgCanvas implements BraveConstants {

    public static byte level = 6;         //the current level
    public static boolean isTutorial = true;
    static byte gameState;
	
	
	public static boolean triggerPopUp = false;
	short lastAnimationCollisionElement;	
	static byte shotArrowCounter;
	static boolean shotArrowRightDirection;
	static short shotArrowPositionX;
	static short shotArrowPositionY;
	static byte shotArrowAngle;
	int angusSpeed;
	public static LevelElement paintAnimPlayerDoor;
	byte hiddenFrom;
	public static Merida merida;
	public static short currentTutorialPopup = 0;
	/** the animPlayer of the level element's indicator*/
	public static AnimPlayer levelElementIndicationAnimPlayer;
    public static AnimPlayer VispAnimPlayer;
    public static AnimPlayer VispAnimPlayer1;
    /** index of the current entry in visp */
    public static int currentVisp;
	/** the animSet used for drawing the arrows */
	public static AnimSet arrowsAnimSet;	
	byte previousValidTrack;
	/** used for the map panning states */
	static byte mapPanningState = 0;
	/** used for the map panning states */
	short mapPanCounter = 0;
    CellLayer tilesLayer;
    /** visp positions (x, y) in world coordinates */
    int[][] visp;
	/** the path following characters */
	public static Vector pathFollower;
	/** the container for the level element indication */
	Vector levelElementArrowLayer;   
    /** the container for the level element collision check region */
    Vector levelElementCollisionLayer;
    /** the container for the level element animation collision check region */
    Vector levelElementAnimationCollisionLayer;
    
    
    public void updatePathFollower(CollisionBox[] collisionBoxes) {
		if ( pathFollower != null ) {
			//stops at the first empty entry
			for ( int i = 0; i < pathFollower.size() && pathFollower.elementAt(i) != null; i++ ) {
				if ( ((PathFollower)pathFollower.elementAt(i)).STATE_ACTIVE == true ) {
					if ( hiddenFrom == i ) {
						//the hidden follower is updated without collision boxes
						( (PathFollower)pathFollower.elementAt(i) ).updateCharacter(null);
					} 
					//we don't want to call the update method while the map is being panned
					else if ( ( mapPanningState != 3 && mapPanningState != 1 ) || 
							( mapPanningState == 1 && (mapPanCounter < 2 || mapPanCounter > 40) ) ) {
						( (PathFollower)pathFollower.elementAt(i) ).updateCharacter(collisionBoxes);	
						
						if ( ((PathFollower)pathFollower.elementAt(i)).enemy_type == 0 ) {
							
							if ( triggerPopUp != true ) {
								PathFollower pathFollower = ((PathFollower)this.pathFollower.elementAt(i));
								if ( ((PathFollower)this.pathFollower.elementAt(i)).enemyCurrentState == 25 ) {								
									if ( collision(pathFollower.currX - pathFollower.animPlayer.getWidth(0) / 4, 
											pathFollower.currY - pathFollower.animPlayer.getHeight(0),
											pathFollower.animPlayer.getWidth(0) / 2,
											pathFollower.animPlayer.getHeight(0),
											tilesLayer.viewWindowGetX(), tilesLayer.viewWindowGetY(), 240, 400) == true ) {
										 triggerPopUp = true;
										 if ( gameState == 0 ) {
										     isTutorial = true;
										     currentTutorialPopup = 57;
										 }
									}									
								}
							}
						}							
					}
				}					
			}
		} 
	}
    
    	/** This function checks whether there are any collisions between Merida and any level 
	 * elements of the bounding boxes. 
	 *
	 */
	public void checkLevelElementCollision() {
		/** level element indications are only shown in level 1 */
		if ( level == 1 ) {
			removeOtherEntityArrows();
			for ( int i = 0; i < levelElementArrowLayer.size(); i++ ) {
				//early indication for the element at x 11376
				if ( ((LevelElement)levelElementArrowLayer.elementAt(i)).type == 49 &&
					 ((LevelElement)levelElementArrowLayer.elementAt(i)).x == 11376 && 
					 previousValidTrack == 3 ) {
					if ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() > 720  ) && ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() < 960  ) && ( levelElementIndicationAnimPlayer.getAnimIndex() != 4 ) ) ) {
						levelElementIndicationAnimPlayer.setAnimIndex(4);
					} 
				}
				if ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() > 240  ) && ( ( ((LevelElement)levelElementArrowLayer.elementAt(i)).x - tilesLayer.viewWindowGetX() < 480  ) ) ) {
					
					/** let the player know there's something new */
					switch ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).type ) ) {
						case 7:
						case 55:
						case 57:
							levelElementIndicationAnimPlayer.setAnimIndex(1);
							break;
						case 15:
						case 52:		
							levelElementIndicationAnimPlayer.setAnimIndex(2);
							break;
						case 49:
							if ( ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).x ) == 11376 ) && ( tilesLayer.viewWindowGetX() > 10000 ) ) {
								levelElementIndicationAnimPlayer.setAnimIndex(1);
							} else if ( ( ( ((LevelElement)(levelElementArrowLayer.elementAt(i))).x ) != 11376 ) ) {
								levelElementIndicationAnimPlayer.setAnimIndex(1);
							}
							break;
						case 50:
							levelElementIndicationAnimPlayer.setAnimIndex(3);
							break;
					}
					/** remove that element from the arrow container layer */
					levelElementArrowLayer.removeElementAt(i);
					i--;								
				}
			}
		}
		
		if ( merida.hurtCounter > 0 ) {
			merida.hurtCounter--;
		}
		
		CollisionBox[] meridaCollisionBoxes = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
		for ( int i = 0; i < meridaCollisionBoxes.length; i++ ) {
			meridaCollisionBoxes[i] = new CollisionBox();
		}
		merida.meridaAnimPlayer.getCollisionBoxes(merida.facingRight?0:2, meridaCollisionBoxes);
		for ( int i = 0; i < meridaCollisionBoxes.length; i++ ) {
			meridaCollisionBoxes[i].translate( merida.currentX, merida.currentY);
			int removeThis = -1;
			/** level elements */
			if ( levelElementCollisionLayer != null ) {
				for ( int j = 0; j < levelElementCollisionLayer.size(); j++ ) {					
					LevelElement levelElement = (LevelElement)levelElementCollisionLayer.elementAt(j);
					if ( levelElement.frame.getCollisionNumber() > 0 ) {
						CollisionBox[] levelElementCollisionBoxes = new CollisionBox[levelElement.frame.getCollisionNumber()];					
						for ( int k = 0; k < levelElementCollisionBoxes.length; k++ ) {
							levelElementCollisionBoxes[k] = new CollisionBox();
						}
						levelElement.frame.getCollisionBoxes(0, levelElementCollisionBoxes);
						for ( int k = 0; k < levelElementCollisionBoxes.length; k++ ) {
							levelElementCollisionBoxes[k].translate( levelElement.x - tilesLayer.viewWindowGetX(), 
								levelElement.y - tilesLayer.viewWindowGetY());								
							if ( meridaCollisionBoxes[i].intersects(levelElementCollisionBoxes[k]) == true ) {
								/** if Merida isn't hurt */
								if ( merida.hurtCounter == 0 ) {
									if ( levelElement.type == 15 ) {
                                        if ( merida.currentWeapon == 0 ) {
											merida.meridaAnimPlayer.setAnimIndex(24);
										} else {
											merida.meridaAnimPlayer.setAnimIndex(25);
										}								
									} else {
                                        if ( merida.currentWeapon == 0 ) {
											merida.meridaAnimPlayer.setAnimIndex(27);
										} else {
											merida.meridaAnimPlayer.setAnimIndex(26);
										}
									}
									merida.health -= 20;
									removeThis = j;
									if ( angusSpeed >= 50 ) {
										angusSpeed -= 15;
									}
								}
							}
						}
					}
					if ( removeThis >= 0 ) {
						levelElementCollisionLayer.removeElementAt(j);
						j--;
						removeThis = -1;
					}
				}
			}
			/** level element animation collision boxes */
			if ( levelElementAnimationCollisionLayer != null ) {
				for ( int j = 0; j < levelElementAnimationCollisionLayer.size(); j++ ) {	
					if ( lastAnimationCollisionElement != (short)j ) {
						LevelElement levelElement = (LevelElement)levelElementAnimationCollisionLayer.elementAt(j);
						if ( levelElement.animPlayer.getCollisionNumber() > 0 ) {
							CollisionBox[] levelElementAnimationCollisionBoxes = new CollisionBox[levelElement.animPlayer.getCollisionNumber()];					
							for ( int k = 0; k < levelElementAnimationCollisionBoxes.length; k++ ) {
								levelElementAnimationCollisionBoxes[k] = new CollisionBox();
							}
							boolean trollIsFacingRight = true;						
							if ( level == 2 || level == 4 || level == 5 ) {
								if ( levelElement.keyInfo == 35 || levelElement.keyInfo == 36 ||
								        levelElement.keyInfo == 37 || levelElement.keyInfo == 25 ||
								        levelElement.keyInfo == 27 ||
								        levelElement.keyInfo == 29 || levelElement.keyInfo == 44 || levelElement.keyInfo == 41 || levelElement.keyInfo == 30 ) {
									trollIsFacingRight = false;
								}
							}
							levelElement.animPlayer.getCollisionBoxes(trollIsFacingRight?0:2, levelElementAnimationCollisionBoxes);								
							for ( int k = 0; k < levelElementAnimationCollisionBoxes.length; k++ ) {
								levelElementAnimationCollisionBoxes[k].translate( levelElement.x - tilesLayer.viewWindowGetX(), 
									levelElement.y - tilesLayer.viewWindowGetY());
								/** arrow collision */
								boolean performArrowCollision = false;
								if ( ( level == 1 && shotArrowCounter != 0 ) && ( ( (LevelElement)levelElementAnimationCollisionLayer.elementAt(j) ).type == 52 ) ) {
									performArrowCollision = true;	
								} else if ( ( level == 2 || level == 4 || level == 5 ) && shotArrowCounter != 0 ) {
									performArrowCollision = true;
								}
								if ( performArrowCollision == true ) {
									CollisionBox[] arrowCollisionBoxes = new CollisionBox[1];
									arrowCollisionBoxes[0] = new CollisionBox();
									if ( level == 1 ) {
										merida.meridaAnimSet.getFrame(122).getCollisionBoxes(shotArrowRightDirection?0:2, arrowCollisionBoxes);
										arrowCollisionBoxes[0].translate(250 - (shotArrowCounter * 20), shotArrowPositionY	- tilesLayer.viewWindowGetY());
										if ( arrowCollisionBoxes[0].intersects( levelElementAnimationCollisionBoxes[k] ) == true ) {
											levelElement.animPlayer.setAnimIndex(5);
										}
										//in level 1 the arrow only activates the element
										performArrowCollision = false;
									} else {										
										arrowsAnimSet.getFrame( 0 + shotArrowAngle ).getCollisionBoxes(shotArrowRightDirection?0:2, arrowCollisionBoxes);										
										arrowCollisionBoxes[0].translate(shotArrowPositionX - tilesLayer.viewWindowGetX(), shotArrowPositionY - tilesLayer.viewWindowGetY());
										if ( arrowCollisionBoxes[0].intersects( levelElementAnimationCollisionBoxes[k] ) == true ) {
											performArrowCollision = true;
										} else {
											performArrowCollision = false;
										}
									}
								}
								/** Merida or the arrow touches the element */
								if ( ( meridaCollisionBoxes[i].intersects(levelElementAnimationCollisionBoxes[k]) == true )||( performArrowCollision == true ) ) {		
									switch ( level ) {
										case 1:
											/** check if Merida is attacking the element */
											if ( ( merida.meridaAnimPlayer.getAnimIndex() >= 12 && merida.meridaAnimPlayer.getAnimIndex() <= 17 ) && ( levelElement.type == 52 ) ) {
												levelElement.animPlayer.setAnimIndex(5);
											} else if ( merida.hurtCounter == 0 ) {
												/** deduct health */
												merida.health -= 20;
												if ( levelElement.type == 52 ) {
													if ( merida.currentWeapon == 0 ) {                                            
														merida.meridaAnimPlayer.setAnimIndex(24);
													} else {
														merida.meridaAnimPlayer.setAnimIndex(25);
													}								
												} else {
													if ( merida.currentWeapon == 0 ) {
														merida.meridaAnimPlayer.setAnimIndex(27);
													} else {
														merida.meridaAnimPlayer.setAnimIndex(26);
													}
												}
												lastAnimationCollisionElement = (short)j;
												if ( angusSpeed >= 50 ) {
													angusSpeed -= 15;
												}
											}
											break;
										case 2:
										case 4:
										case 5:
											//doors or enemies...
											boolean doorsOpening = false;	
											/** if it is a door */
											if ( levelElement.keyInfo == 5 && performArrowCollision == false ) {
												paintAnimPlayerDoor = levelElement;
												/** solid box: push Merida out */
												if ( levelElementAnimationCollisionBoxes[k].userDefinedType == 1 ) {
													if ( (meridaCollisionBoxes[i].x - levelElementAnimationCollisionBoxes[k].x) < 0 ) {
														int diff = ((meridaCollisionBoxes[i].x + meridaCollisionBoxes[i].width) - levelElementAnimationCollisionBoxes[k].x);
														merida.currentX -= (diff + 2);
													} else {                                            
														int diff = ((levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width) - meridaCollisionBoxes[i].x);
														merida.currentX += (diff - 2);
													}																
												} else if ( ( merida.currentX < levelElementAnimationCollisionBoxes[k].x ) && ( merida.facingRight == true ) ) {
													/** if there's a door on my right and I'm jumping */
													if ( ( merida.meridaAnimPlayer.getAnimIndex() != 17 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 18 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 42 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 43 ) ) {
														if ( ( merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 28 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 27 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25 ) ) {
															merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
															if ( merida.facingRight == true ) {
																merida.currentState = 19;
															} else {
																merida.currentState = 18;
															}
															merida.currentX = levelElementAnimationCollisionBoxes[k].x;											
														}
													}
												} else if ( ( merida.currentX > levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width) && !merida.facingRight ) {
													/** if there's a door on my left and I'm jumping */                                    
													if ( ( merida.meridaAnimPlayer.getAnimIndex() != 17 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 18 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 42 ) && ( merida.meridaAnimPlayer.getAnimIndex() != 43 ) ) {
														if ( ( merida.meridaAnimPlayer.getAnimIndex() == 2 || merida.meridaAnimPlayer.getAnimIndex() == 1 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 0 || merida.meridaAnimPlayer.getAnimIndex() == 28 ||
											                    merida.meridaAnimPlayer.getAnimIndex() == 27 || 
											                    merida.meridaAnimPlayer.getAnimIndex() == 26 || merida.meridaAnimPlayer.getAnimIndex() == 25 ) ) {
															merida.meridaAnimPlayer.setAnimIndex((level == 0) ? 17 : 42);
															if ( merida.facingRight == true ) {
																merida.currentState = 19;
															} else {
																merida.currentState = 18;
															}	
															merida.currentX = levelElementAnimationCollisionBoxes[k].x + levelElementAnimationCollisionBoxes[k].width;	
														}
													}
												}		
											} else if ( ( merida.meridaAnimPlayer.getAnimIndex() != 52 ) && performArrowCollision == false ) {
												/** Merida gets hit by the enemy */                                                
												if ( merida.meridaAnimPlayer.getAnimIndex() != 50 ) {
													if ( ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) && ( merida.health > 20 ) )  {
														//the enemy is on the left
														merida.facingRight = false;		
													} else if ( ( merida.health > 20 )  ) {
														merida.facingRight = true;
													}
												
													merida.health -= 20;																										
													if ( merida.health <= 0 ) {
														merida.meridaAnimPlayer.setAnimIndex(51);
														if ( levelElement.type == 7 ) {
															if ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) {
																levelElement.keyInfo = 44;
															} else {
																levelElement.keyInfo = 43;
															}
														} 
													} else {
														//inflict pained animation to Merida
														merida.meridaAnimPlayer.setAnimIndex(50);
													}
													merida.currentState = 24;
													merida.currentTrack = previousValidTrack;
													if ( levelElement.type == 7 ) {
														if ( levelElement.x - tilesLayer.viewWindowGetX() < merida.currentX ) {
															levelElement.keyInfo = 44;
														} else {
															levelElement.keyInfo = 43;
														}
													}
												} 											
											} else {
												if ( levelElement.type == 52 ) {	
													levelElement.keyInfo = 38;
												} else {
													if ( levelElement.type == 7 ) {
														if ( levelElement.health > 0 ) {
															//check if it's facing right or not 
															if ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < ( ( merida.currentX + 150 ) ) ) && ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) > (merida.currentX) ) && ( merida.facingRight == true ) ) ) {
																levelElement.keyInfo = 40;
																levelElement.health --;	
															} else if ( ( ( levelElement.x - tilesLayer.viewWindowGetX() )  > ( ( merida.currentX - 150 ) ) ) && ( ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < (merida.currentX) ) && ( merida.facingRight != true ) ) )	 {                                       
																levelElement.keyInfo = 41;
																levelElement.health --;										
															}
														} else {
															if ( ( levelElement.x - tilesLayer.viewWindowGetX() ) < merida.currentX ) {
																levelElement.keyInfo = 42;
															} else {
																levelElement.keyInfo = 39;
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
						}
					}
				}			
			}

			
			if ( level == 2 || level == 4 ) {
				if ( currentVisp < visp.length ) {
					if (
							( ( merida.currentX > ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() - 60 ) ) && ( merida.currentX < ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() + 60 ) ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) < 400 ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) > 0 ) ) ||
							( ( level == 4 && ( ( ( ((PathFollower)pathFollower.elementAt(0)).currX ) > ( visp[currentVisp][0]) - 100 ) && ( ( ( ((PathFollower)pathFollower.elementAt(0)).currX ) < ( visp[currentVisp][0] + 100 ) ) ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) < 400 ) && ( ( visp[currentVisp][1] - tilesLayer.viewWindowGetY() ) > 0 ) ) ) )							
						) {
						if (
								( ( merida.currentX > ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() - 10 ) ) && ( merida.currentX < ( visp[currentVisp][0] - tilesLayer.viewWindowGetX() + 10 ) ) )
						) {
							currentVisp ++;
                            VispAnimPlayer.setAnimIndex(0);
                            VispAnimPlayer1.setAnimIndex(2);
						} else {                        
                            if ( VispAnimPlayer.getAnimIndex() != 1 ) {
    							VispAnimPlayer.setAnimIndex(1);
                            }
    						if ( VispAnimPlayer.getLoopsRemaining() == 0 ) {
    							if ( currentVisp < visp.length - 1 ) {
    								currentVisp ++;
    								VispAnimPlayer.setAnimIndex(0);
                                    VispAnimPlayer1.setAnimIndex(2);
    							}
    						}                                   
						}
					} 
                    
					if ( VispAnimPlayer1.getLoopsRemaining() == 0 ) {
						 VispAnimPlayer1.setAnimIndex(0);
					}                              
					
				}
			}
			
			if ( merida.health <= 0 ) {
				if ( merida.meridaAnimPlayer.getFrameIndex() >= merida.meridaAnimPlayer.getFrameNumber() - 1 ) {
					merida.health = 0;
					gameState = 2;
				} 		
			}				
		}
    }
}

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.JgCanvas;
import jg.Resources;
import jg.util.text.RichFont;
import jg.util.text.Translation;

public class BraveCanvas extends JgCanvas implements BraveConstants {
	// game variables
	public RichFont fontNormalText;

	public RichFont fontMenuSelectededText;

	public static BraveInterface braveInterface;
	boolean interfaceFlag;

	public static byte level = 6;

	public static boolean cheatsMenuOn = false;

	public static boolean drawPath = false;

	public static boolean panMapFreely = false;

	public static boolean drawMeridaCollisionBoxes = false;

	public static boolean drawLevelElementCollisionBoxes = false;

	// gui:
	public static boolean isTutorial = true;
	public Translation trans;

	public static int msElapsed = 0;

	int page = 0;

	static byte gameState;

	boolean fromGame;

	byte menuCounter;

	public static boolean autoWalk;

	public static short autoWalkDistance;

	public static boolean autoWalkFacingRightAtEnd;

	public static byte autoWalkStateAtEnd;

	public static byte autoWalkAnimIndexAtEnd;

	public static boolean releaseKeys = false;

	public static short currentTutorialPopup = 0;

	public static AnimPlayer WitchDoorAnimPlayer;

	public static boolean conversationflag = false;

	boolean conversationAtStart = false;

	boolean conversationBeforLevelPage = false;

	boolean tapestry = false;

	short currentConversationtxt = 0;

	short startConversationtxt = 0;

	short endConversationtxt = 0;

	short conversationX = 0;

	short conversationY = 0;

	short conversationAlingnment = 0;

	short conversationdelay = 0;

	public static short subPage = 0;

	public AnimSet tapestryAnimSet;

	public AnimPlayer tapestryAnimPlayer;

	public AnimSet levelIntroAnimSet;

	public AnimPlayer levelIntroAnimPlayer;

	String[] tParts;

	boolean conversationOver = false;

	boolean changeArrow = false;

	boolean specialAnimOver = false;

	boolean isPlaying = true;

	short gameOverCloseCounter;

	Image titleImage;

	byte animatingInterfaceCounter;

	public void handleConversation() {
		if (conversationdelay > 10)
			if (getLSK() && !isPlaying && !specialAnimOver) {

				if (currentConversationtxt == endConversationtxt) {
					if (conversationAtStart) {
						if (conversationBeforLevelPage) {
							if (tapestry) {
								subPage = 20;
								loadTapestryResources();
							} else if (level == 4) {
								conversationBeforLevelPage = false;
								gameState = 1;
							} else {
								subPage = 19;
								loadLevelPageResources();
								resetVairabels();
								conversationBeforLevelPage = false;

								if (level == 3) {
									braveInterface.page = 17;
									braveInterface.setPageData();
									BraveInterface.loadCounter = 3;
									interfaceFlag = true;
								}
							}
						}

						conversationAtStart = false;
					} else if (level == 4) {
						if (currentConversationtxt == 190) {
							changeArrow = true;
						}
					} else if (level == 5) {
						gameState = 0;
						conversationflag = false;
						conversationOver = true;
						conversationdelay = 0;

						autoWalk = true;
						autoWalkDistance = -400;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
						if (((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL
								&& ((PathFollower) pathFollower.elementAt(0)).currIndex == 4) {
							sop("wait for signal false");
							((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
						}
					} else if (level == 7) {
						if (currentConversationtxt == 202) {
							subPage = 20;
							loadTapestryResources();
						} else if (currentConversationtxt == 204) {
							gameState = 1;
						} else if (currentConversationtxt == 205) {
							currentTutorialPopup = 0;
							isTutorial = true;
							sop("asasasas");
						}
					}
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;
					unLoadConversationResources();
				} else {
					currentConversationtxt++;
					if (currentConversationtxt == 188) {
						WitchDoorAnimPlayer.setAnimIndex(5);
					}
					tParts = split(trans.get(currentConversationtxt), ":");
					if (tParts.length > 2) {
						if (tParts[2].equals("Special")) {
							levelIntroAnimPlayer.setAnimIndex(1);
						}
					}
					if (tParts[0].equals("Merida")) {
						conversationX = 5;
						conversationAlingnment = 20;
					} else if (tParts[0].equals("Elinor")) {
						conversationX = 5;
					} else if (tParts[0].equals("Witch")) {
						conversationX = 5;
					} else if (tParts[0].equals("Elinor-bear")) {
						if (currentConversationtxt == 188) {
							conversationX = 5;
							conversationAlingnment = 20;
						} else {
							conversationX = 5;
						}
					}
				}
				conversationdelay = 0;
				releaseKeys();
			} else if (getRSK() && !isPlaying && !specialAnimOver) {
				if (conversationAtStart) {
					if (conversationBeforLevelPage) {
						if (tapestry) {
							subPage = 20;
							loadTapestryResources();
						} else if (level == 4) {
							gameState = 1;
						} else {
							subPage = 19;
							loadLevelPageResources();
							resetVairabels();
							conversationBeforLevelPage = false;
							if (level == 3) {
								braveInterface.page = 17;
								braveInterface.setPageData();

								BraveInterface.loadCounter = 3;
								interfaceFlag = true;
							}
						}
					}
					conversationAtStart = false;
				} else if (level == 4) {
					if (currentConversationtxt == 189) {
						changeArrow = true;
					}
				} else if (level == 5) {
					gameState = 0;
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;

					autoWalk = true;
					autoWalkDistance = -400;
					autoWalkFacingRightAtEnd = false;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					if (((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL
							&& ((PathFollower) pathFollower.elementAt(0)).currIndex == 4) {
						sop("wait for signal false");
						((PathFollower) pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
					}
				}
				if (level != 7) {
					conversationflag = false;
					conversationOver = true;
					conversationdelay = 0;
					unLoadConversationResources();
					releaseKeys();
				}
			}
	}

	public void drawConversation(Graphics g) {
		if (autoWalkDistance <= 0 || startConversationtxt == 189) {
			if (level == 4 && startConversationtxt != 189) {
				isPlaying = WitchDoorAnimPlayer.update(msElapsed);
			} else if (level == 5) {
				isPlaying = tapestryAnimPlayer.update(msElapsed);
				tapestryAnimPlayer.paint(g);
			}
			if (!isPlaying || (level != 4 && level != 5)) {

				if (level == 5) {
					g.setColor(0x000000);

					g.fillRect(tapestryAnimPlayer.getOffsetX(0) - 16, tapestryAnimPlayer.getOffsetY(0) - 21,
							tapestryAnimPlayer.getWidth(0) + 32, tapestryAnimPlayer.getHeight(0) + 32);

					g.setColor(0x000000);
					g.fillRect(tapestryAnimPlayer.getOffsetX(0) - 15, tapestryAnimPlayer.getOffsetY(0) - 20,
							tapestryAnimPlayer.getWidth(0) + 30, tapestryAnimPlayer.getHeight(0) + 30);

					tapestryAnimPlayer.paint(g);
				}

				if (level == 3)
					tapestryAnimSet.getFrame(6).paint(g);

				// draw conversation rectangle
				g.setColor(232, 188, 178);

				g.fillRect(0, conversationY - 12, 240, 59);

				g.setColor(181, 107, 18);

				g.fillRect(0, conversationY - 10, 240, 55);

				autoText(g, tParts[0] + ": " + tParts[1], 220, conversationX, conversationY, conversationAlingnment,
						fontNormalText);

				if (conversationdelay > 10)
					if (tParts.length > 2) {
						specialAnimOver = levelIntroAnimPlayer.update(msElapsed);
						levelIntroAnimPlayer.paint(g);
						if (!specialAnimOver) {
							if (!tParts[3].equals("")) {

								autoText(g, tParts[3], 190, levelIntroAnimPlayer.getOffsetX(0),
										levelIntroAnimPlayer.getOffsetY(0) + 15, Graphics.TOP | Graphics.HCENTER,
										fontNormalText);
							}

							levelIntroAnimSet
									.getFrame(
											(tParts[tParts.length - 1].equals("FreezArow") ? 16 : (tParts[tParts.length
													- 1].equals("Necklace") ? 18 : (tParts[tParts.length - 1]
													.equals("FireArow") ? 17 : 19))))
									.paint(g);

							if (!tParts[4].equals("")) {

								autoText(g, tParts[4], 190, levelIntroAnimPlayer.getOffsetX(0),
										levelIntroAnimPlayer.getOffsetY(0) + levelIntroAnimPlayer.getHeight(0) - 25,
										Graphics.TOP | Graphics.HCENTER, fontNormalText);
							}
						}
					}
				conversationdelay++;
				if (currentConversationtxt == endConversationtxt) {
					fontNormalText.drawText(g, "OK", 5, 400 - 17, Graphics.TOP | Graphics.LEFT);
				} else {
					fontNormalText.drawText(g, "NEXT", 5, 400 - 17, Graphics.TOP | Graphics.LEFT);
					fontNormalText.drawText(g, "SKIP", 240 - 5, 400 - 17, Graphics.TOP | Graphics.RIGHT);
				}
			}
		}
	}

	public boolean shakeEffect = false;

	public int shake_counter = 50;

	// Offsets the canvas horizontally for the current shake step; returns false once the shake is over.
	public boolean shakeEffect(Graphics g) {
		if ((shake_counter >= 0) && (shake_counter < 1)) {
			g.translate(3, 0);
		}
		if ((shake_counter >= 1) && (shake_counter < 2)) {
			g.translate(-6, 0);
		}
		if ((shake_counter >= 2) && (shake_counter < 3)) {
			g.translate(6, 0);
		}
		if ((shake_counter >= 3) && (shake_counter < 4)) {
			g.translate(-6, 0);
		}
		if ((shake_counter >= 4) && (shake_counter < 5)) {
			g.translate(6, 0);
		}
		if ((shake_counter >= 5) && (shake_counter < 6)) {
			g.translate(-3, 0);
		}
		if (shake_counter >= 6) {
			return false;
		}
		return true;
	}

	boolean drawObjective;

	boolean showObjective;

	public static Vector pathFollower;

	public void paintGameView(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 400);

		if (interfaceFlag == true) {
			braveInterface.paint(g);
		} else {
			
			switch (page) {
				case 16:
						drawGame(g);
						if (gameState == 3 ||
								gameState == 2 ||
								gameState == 1 ||
								gameState == 5 ||
								gameState == 4) {
							if (subPage == 0) {
								stopAllSounds();
								if (gameState == 1) {
									if (level == 1) {
										gameOverCloseCounter += 10;
										g.setColor(0x000000);
										g.fillRect(0, 0, 240, gameOverCloseCounter);
										g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
										if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
											g.setColor(128, 128, 128);
											JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
											JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
										} else {
											// continue to level 2
											level = 2;
											rmsLevel = level;
											rmsStartFromCheckPoint = 0;
											rmsContinue = true;
											saveData(1);
											page = 17;
											braveInterface.page = page;
											interfaceFlag = true;
											braveInterface.setPageData();
										}
									} else if (level == 4) {
										gameOverCloseCounter += 10;
										g.setColor(0x000000);
										g.fillRect(0, 0, 240, gameOverCloseCounter);
										g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
										if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
											g.setColor(128, 128, 128);
											JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
											JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
										} else {
											// continue to level 5
											level = 5;
											rmsLevel = level;
											rmsStartFromCheckPoint = 0;
											rmsContinue = true;
											saveData(1);
											page = 17;
											braveInterface.page = page;
											interfaceFlag = true;
											braveInterface.setPageData();
											subPage = 19;
										}
									} else {
										subPage = 22;
										loadLose();
										if (subPage == 22 && level == 7) {
											playSound(3);
										} else {
											playSound(1);
										}

									}
								} else {
									subPage = 21;
									loadLose();
									if (subPage == 21) {
										playSound(2);
									}

								}
								isTutorial = false;
								drawObjective = false;
								showObjective = false;
							}
						}
						if (conversationflag == true && !autoWalk) {
							drawConversation(g);
						}
					break;
				case 5:
					cheatInterface(g);
					if (gameOverCloseCounter > 0){
						gameOverCloseCounter -= 10;
						g.setColor(0x000000);
						g.fillRect(0, 0, 240, gameOverCloseCounter);
						g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
						if (gameOverCloseCounter <= 400 - gameOverCloseCounter) {
							g.setColor(128, 128, 128);
							JgCanvas.graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
							JgCanvas.graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
						} 
						 
					}
					break;
			}
		}
		
		
	}

	public void cheatInterface(Graphics g) {
		if (titleImage == null)
			titleImage = Resources.getImage(23564);
		g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (cheatsMenuOn) {
			String[] options = { drawPath + "", drawMeridaCollisionBoxes + "", drawLevelElementCollisionBoxes + "",panMapFreely + "", level+1 + "" };
			g.setClip(0, 250 - fontMenuSelectededText.getHeight() / 2, 240, 100);
			if (animatingInterfaceCounter != 0) {
				if (animatingInterfaceCounter > 0) {
					animatingInterfaceCounter -= 2;
				} else {
					animatingInterfaceCounter += 2;
				}
				int j = menuCounter - 2;
				if (j < 0) {
					j += 5;
				}
				int t = 0;
				for (int i = 0; i < 6; i++) {
					if (i == 4) {
						t = 152 + j;
					}
					fontNormalText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
							animatingInterfaceCounter + 50 + 200 + 20 * i - fontNormalText.getHeight() / 2,
							Graphics.TOP | Graphics.HCENTER);
					j++;
					if (j > 4) {
						j = 0;
					}
				}
				fontNormalText.drawText(g, trans.get(t) + options[t - 152], 240 / 2,
						animatingInterfaceCounter + 50 + 200 - 20 - fontNormalText.getHeight() / 2,
						Graphics.TOP | Graphics.HCENTER);

			} else {
				int j = menuCounter - 2;
				if (j < 0) {
					j += 5;
				}
				for (int i = 0; i < 5; i++) {
					if (i == 2) {
						fontMenuSelectededText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
								250 + (20 * i) - fontMenuSelectededText.getHeight() / 2 - 3,
								Graphics.TOP | Graphics.HCENTER);
					} else {
						fontNormalText.drawText(g, trans.get(152 + j) + options[j], 240 / 2,
								250 + (20 * i) - fontNormalText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
					}
					j++;
					if (j > 4) {
						j = 0;
					}
				}
			}
		}
		g.setClip(0, 0, 240, 400);
		fontNormalText.drawText(g, "Changing level resets the checkpoint", 240 / 2, 165, Graphics.TOP | Graphics.HCENTER);		
		fontNormalText.drawText(g, "Start", 5, getHeight() - 5, Graphics.LEFT | Graphics.BOTTOM);
		if (fromGame) {
			fontNormalText.drawText(g, "Back", getWidth() - 5, getHeight() - 5, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	public static boolean rmsContinue = false;

	public static byte rmsLevel;

	public static byte rmsStartFromCheckPoint;

}

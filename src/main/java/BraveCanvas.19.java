import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.MediaManager;
import jg.Resources;
import jg.graphics.CollisionBox;
import jg.util.text.RichFont;
import jg.util.text.Translation;
import jg.util.text.WrappedText;

public class BraveCanvas
extends JgCanvas
implements BraveConstants
{
	//===========================================================================
	// Static Variables
	private static MediaManager mediaManager;
	public RichFont fontNormalText;
	private static Random random;
	public static byte level = 6;
	public static boolean drawPath = false, drawMeridaCollisionBoxes = false, drawLevelElementCollisionBoxes = false;
	public static boolean isTutorial = true;
	Image upArrow,downArrow;

	public Translation trans;
	public WrappedText textWrapper;

	public static int msElapsed;
	static byte gameState;

	boolean drawGameSaved=false;

	public long saveMySecond,saveTimer=30;
	public static boolean releaseKeys = false;
	public static Vector terrainVector[];
	public static Merida merida;

	public static short currentTutorialPopup=0;

	public static AnimPlayer levelElementIndicationAnimPlayer;
	public static AnimSet hudAnimSet,hudIcon;
	public static AnimPlayer hudIconAnimPlayer;
	public static int saveImageStartY;

	byte previousValidTrack;
	boolean crossedSplit01,crossedSplit02,drawObjective,showObjective;
	int objY,objX,saveY;
	boolean showGameSaved;
	static boolean morduActivated;
	static int morduHealth=100;

	// Once the view passes a track split, drops the arrows lying on the branches that were not taken.
	private void removeOtherEntityArrows()
	{
		if((tilesLayer.viewWindowGetX()>=(163*tileWidth)&&!crossedSplit01)||((tilesLayer.viewWindowGetX()>=(395*tileWidth))&&!crossedSplit02))
		{
			if(tilesLayer.viewWindowGetX()>=(395*tileWidth))
				crossedSplit02 = true;
			if(tilesLayer.viewWindowGetX()>=(163*tileWidth))
				crossedSplit01 = true;
			for(int z = 0; z < levelElementArrowLayer.size(); z++)
			{
				LevelElement elArrow = (LevelElement)levelElementArrowLayer.elementAt(z);
				if(previousValidTrack == 9)
				{
					CollisionBox part1 = new CollisionBox(165*tileWidth,7*tileHeight,51*tileWidth,6*tileHeight,3);
					CollisionBox part2 = new CollisionBox(217*tileWidth,11*tileHeight,29*tileWidth,2*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y)||part2.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 2)
				{
					CollisionBox part1 = new CollisionBox(165*tileWidth,0*tileHeight,55*tileWidth,6*tileHeight,3);
					CollisionBox part2 = new CollisionBox(220*tileWidth,0*tileHeight,25*tileWidth,11*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y)||part2.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 11)
				{
					CollisionBox part1 = new CollisionBox(396*tileWidth,8*tileHeight,21*tileWidth,5*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
				if(previousValidTrack == 7)
				{
					CollisionBox part1 = new CollisionBox(396*tileWidth,0*tileHeight,21*tileWidth,7*tileHeight,3);
					if(part1.contains(elArrow.x,elArrow.y))
					{
						levelElementArrowLayer.removeElementAt(z);
						z--;
					}
				}
			}
		}
	}
	public void drawTutorial(Graphics g)
	{
		scrollStartY = 0;
		sop("objY: "+objY);
		if (drawObjective)
		{
			objX=86;
			g.setColor(0xE8BCB2);
			g.fillRect(objX-1, objY-1, 150, 58);
			g.setColor(0xB56B12);
			g.fillRect(objX, objY, 148, 56);
			if((objY<=5)&&showObjective)
				objY+=5;
			else if ((objY>=-60)&&!showObjective)
			{
				objY-=5;
				if(objY<-60)
				{
					isTutorial=false;
					drawObjective = false;
				}
			}
			else
				scrollAutoText(g, currentTutorialPopup, fontNormalText, objX+77, objY+10, 115, 45,Graphics.TOP|Graphics.HCENTER);
		}
		else
		{
			if(currentTutorialPopup!=0)
			{
				g.setColor(0xE8BCB2);
				g.fillRect(0,48, 240, 59);
				g.setColor(0xB56B12);
				g.fillRect(0,50,240,55);
				scrollAutoText(g, currentTutorialPopup, fontNormalText, 120, 50,200,60,Graphics.TOP|Graphics.HCENTER);
			}
			switch(level)
			{
			case 0:
				if(currentTutorialPopup == 0 && hudIcon!=null)
					hudIcon.paintFrame(g,19,120,200, 0);
				if (currentTutorialPopup==16||currentTutorialPopup==20||currentTutorialPopup==24||currentTutorialPopup==57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, 20);
					fontNormalText.drawText(g, "Skip",235, 385, 24);
				}
				else
					fontNormalText.drawText(g, "Ok", 5, 385, 20);
				break;
			case 1:
				if(currentTutorialPopup == 0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
					fontNormalText.drawText(g, "Ok", 5, 385, 20);
				}
				break;
			case 2:
				if(currentTutorialPopup == 0 && hudIcon!=null)
				{
					hudIcon.paintFrame(g,19,120,200, 0);
				}
				if (currentTutorialPopup == 59)
				{
					if(hudIconAnimPlayer.getLoopsRemaining() == 0)
					{
						merida.currentState = 0;
						merida.currentWeapon = 1;
						merida.update(msElapsed);
						hudIconAnimPlayer.setAnimIndex(4);
						hudIconAnimPlayer.setX(0);
						hudIconAnimPlayer.setY(0);
					}
					hudIconAnimPlayer.paint(g);
					hudIconAnimPlayer.update(msElapsed);
				}
				// falls through
			case 4:
			case 5:
			case 6:
			case 7:
				if(currentTutorialPopup == 0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
					fontNormalText.drawText(g, "Ok", 5, 385, 20);
				}
				else if (currentTutorialPopup == 57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, 20);
					fontNormalText.drawText(g, "Skip",235, 385, 24);
				}
				else
				{
					fontNormalText.drawText(g, "Ok", 5, 385, 20);
				}
				break;
			case 3:
				if(currentTutorialPopup==0)
				{
					if(hudIcon!=null)
						hudIcon.paintFrame(g,19,120,200, 0);
				}
				else if(currentTutorialPopup == 38)
				{
					levelElementIndicationAnimPlayer.update(msElapsed);
					levelElementIndicationAnimPlayer.paint(g,160,205, 0);
				}
				else if(currentTutorialPopup == 41)
				{
					levelElementIndicationAnimPlayer.update(msElapsed);
					levelElementIndicationAnimPlayer.paint(g,105,205, 0);
					levelElementIndicationAnimPlayer.paint(g,135,205, 0);
					levelElementIndicationAnimPlayer.paint(g,165,205, 0);
				}
				if(currentTutorialPopup==57)
				{
					fontNormalText.drawText(g, "Next", 5, 385, 20);
					fontNormalText.drawText(g, "Skip",235, 385, 24);
				}
				else
					fontNormalText.drawText(g, "Ok", 5, 385, 20);
				break;
			default:
				break;
			}
		}
	}
	public void drawGameSaved(Graphics g)
	{
		if(saveY>340&&showGameSaved)
		{
			saveY -=5;
		}
		else if(saveY<=340&&showGameSaved)
		{
			saveTimer();
			if(saveMySecond>=saveTimer)
			{
				showGameSaved = false;
				saveMySecond  = 0;
			}
		}
		if(saveY<=saveImageStartY&&!showGameSaved)
		{
			saveY += 5;
			if(saveY>=saveImageStartY)
			{
				drawGameSaved = false;
				saveY = saveImageStartY;
			}
		}
		autoText(g, "GAME SAVED", 240,17 ,saveY ,17,fontNormalText);
	}
    public void drawHud(Graphics g)
    {
    		hudAnimSet.paintFrame(g, 0,0,0,0);
    		g.setColor(0x000000);
    		// health bar: blacks out the lost part from the right end
    		g.fillRect(162 -(121*(100- merida.health)/100), 24, 121*(100- merida.health)/100, 5);
    		g.translate(0, -30);
    		if(level==7&&morduActivated&&gameState == 0)
    		{
    			hudAnimSet.paintFrame(g, 1,240,400,0);
    			g.fillRect(80, 370, 121*(100- morduHealth)/100, 5);
    		}
    		g.translate(0, 30);
    }
	private void drawMeridaCollisionBoxes( Graphics g)
        {
        	g.setColor(255,0,0);
		    CollisionBox[] boxs = 
		        new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()]; 
		    for(int i = 0; i < boxs.length; i++) 
		        boxs[i] = new CollisionBox();
		    merida.meridaAnimPlayer.getCollisionBoxes(
		            merida.facingRight ? 0 : 2,boxs);
		    for(int i = 0; i < boxs.length; i++) 
		    {
				boxs[i].translate(merida.currentX,merida.currentY);
				boxs[i].paint(g);
		    }
        }

        private void drawLevelElementCollisionBoxes( Graphics g)
        {
        	g.setColor(0,0,255);
        	if(rectArea!=null)
        	{
	        	for(int j=0;j<rectArea.length;j++)
	        	rectArea[j].paint(g);
        	}
	        if(popUpArea!=null)
	        {
		        for(int i=0;i<popUpArea.length;i++)
		        	popUpArea[i].paint(g);
	        }
	        if(levelElementCollisionLayer!=null)
	        {
		        for (int i = 0; i < levelElementCollisionLayer.size(); i++)
		        {
							LevelElement temp=((LevelElement)levelElementCollisionLayer.elementAt(i));
					 		g.setColor(255,255,0);
						    if (temp.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[temp.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    temp.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(temp.x-tilesLayer.viewWindowGetX(),
												   temp.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
	        }
			if(levelElementMapLayer!=null)
			{
				for (int i = 0; i < levelElementMapLayer.size(); i++)
		        {
							LevelElement temp=((LevelElement)levelElementMapLayer.elementAt(i));
					 		g.setColor(255,255,0);
						    if (temp.frame==null||temp.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[temp.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    temp.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(temp.x-tilesLayer.viewWindowGetX(),
								   temp.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
			}
			if(levelElementMapLayerBack!=null)
			{
				for (int i = 0; i < levelElementMapLayerBack.size(); i++)
		        {
							LevelElement temp=((LevelElement)levelElementMapLayerBack.elementAt(i));
					 		g.setColor(255,255,0);
						    if (temp.frame==null||temp.frame.getCollisionNumber() <= 0) continue;
						    CollisionBox[] boxs = 
						    new CollisionBox[temp.frame.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    temp.frame.getCollisionBoxes(0,boxs);
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(temp.x-tilesLayer.viewWindowGetX(),
											   temp.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
		        }
			}
			if(levelElementAnimationCollisionLayer!=null)
	        {
		        for (int i = 0; i < levelElementAnimationCollisionLayer.size(); i++)
		        {
							LevelElement temp=((LevelElement)levelElementAnimationCollisionLayer
									.elementAt(i));
					 		g.setColor(255,255,0);
						    if (temp.animPlayer.getCollisionNumber()> 0)
						    {
						    CollisionBox[] boxs = 
						    new CollisionBox[temp.animPlayer.getCollisionNumber()];
						    for(int j = 0; j < boxs.length; j++) 
						        boxs[j] = new CollisionBox();
						    
							temp.animPlayer.getCollisionBoxes(0,boxs);
						    
						    for(int j = 0; j < boxs.length; j++) 
						    {
								boxs[j].translate(temp.x-tilesLayer.viewWindowGetX(),
								   temp.y-tilesLayer.viewWindowGetY());
								boxs[j].paint(g);
						    }
						    }
		        }
	        }
        }
    public void drawPath(Graphics Test){
    for(int track=0;track<terrainVector.length;track++)
    {
    	for(int j=1;j<terrainVector[track].size();j++)
    	{
    		PathPoint firstPoint=(PathPoint)terrainVector[track].elementAt(j-1);
    		PathPoint nextPoint=(PathPoint)terrainVector[track].elementAt(j);
    		if((firstPoint.trackId==nextPoint.trackId)&&(firstPoint.index+1==nextPoint.index))
    		{
    			Test.setColor(0xFFFF00);
    			graphicsDrawLine(Test,firstPoint.x-tilesLayer.viewWindowGetX(),firstPoint.y-tilesLayer.viewWindowGetY(), 
    								  nextPoint.x-tilesLayer.viewWindowGetX(),nextPoint.y-tilesLayer.viewWindowGetY());
    		}
    	}
    }
    }
	public static void stopAllSounds()
	{
		mediaManager.stopChannel(0);
		whichSound = -1;
	}
	public static void playSound(int sndIndex)
	{
		if (BraveInterface.soundEnable)
		{
			stopAllSounds();
			mediaManager.setEnabled(true);
			mediaManager.startChannel(0,sndIndex);
			time_snd = System.currentTimeMillis();
		}
	}
	public static int whichSound = -1;
	public  static long time_snd = 0;
	//Value to start scrolling loop
	public static int scrollStartY;
	int tempImageResourceId,tileWidth,tileHeight,viewWidth,viewHeight;
	int columnCount,rowCount;
	CellLayer tilesLayer;
	int counter,popUpCounter,arrowCounter;
	static int boarId;
	int[][] visp;
	int vispCount;
	CollisionBox rectArea[],popUpArea[],arrowArea[];
	short popUpChk[][];
	Vector levelElementMapLayerBack,levelElementMapLayer,levelElementArrowLayer,levelElementCollisionLayer,
	levelElementAnimationCollisionLayer;

	public void releaseKeys()
	{
		keyResetStates();
	}
	public boolean getHash()
	{
		return keyIsPressed((byte)3);
	}
	public boolean getNumOne()
	{
		return keyIsPressed((byte)17);
	}
	public boolean getNumTwo()
	{
		return keyIsPressed((byte)18)||keyIsPressed((byte)1);
	}
	public boolean getNumThree()
	{
		return keyIsPressed((byte)19);
	}
	public boolean getNumFour()
	{
		return keyIsPressed((byte)20)||keyIsPressed((byte)2);
	}
	public boolean getNumFive()
	{
		return keyIsPressed((byte)21)||keyIsPressed((byte)8);
	}
	public boolean getNumSix()
	{
		return keyIsPressed((byte)22)||keyIsPressed((byte)5);
	}
	public boolean getNumSeven()
	{
		return keyIsPressed((byte)23);
	}
	public boolean getNumEight()
	{
		return keyIsPressed((byte)24)||keyIsPressed((byte)6);
	}
	public boolean getNumNine()
	{
		return keyIsPressed((byte)25);
	}
	public boolean getNumZero()
	{
		return keyIsPressed((byte)16);
	}
	public boolean getUp()
	{
		return keyIsPressed((byte)1);
	}
	public boolean getDown()
	{
		return keyIsPressed((byte)6);
	}
	public boolean getLSK()
	{
		return keyIsPressed((byte)27)||keyIsPressed((byte)8);
	}
	public boolean getRSK()
	{
		return keyIsPressed((byte)29);
	}
	public boolean getFire()
	{
		return keyIsPressed((byte)8);
	}

	public void autoText(Graphics g, String text, int width, int x, int y, int anchor, RichFont font)
	{
		textWrapper.wrapText(font, text, width);
		textWrapper.paint(g, x, y, anchor);
	}
	public void scrollAutoText(Graphics g, int textId, int x, int y, int width, int height)
	{
		scrollAutoText(g, textId, fontNormalText, x, y, width, height, Graphics.TOP|Graphics.HCENTER);
	}
	// Paints a translated text clipped to the given box; up/down keys scroll it when it does not fit.
	public void scrollAutoText(Graphics g, int textId, RichFont font, int x, int y, int width, int height, int anchor)
	{
		textWrapper.wrapText(font, trans.get(textId), width);
		int offsetY = 0;
		if(textWrapper.getHeight()<height)
			offsetY = (height-textWrapper.getHeight())/2;
		g.setClip(0, y, 240, height);
		g.setColor(0,0,255);
		switch(anchor)
		{
			case 17:
				textWrapper.paint(g, x-textWrapper.getMaxLineWidth()/2, y+scrollStartY+offsetY, 17);
				break;
			case 24:
				textWrapper.paint(g, x-textWrapper.getMaxLineWidth(), y+scrollStartY+offsetY, 24);
				break;
			default:
				textWrapper.paint(g, x, y+scrollStartY+offsetY, 20);
				break;
		}
		g.setClip(0, 0, 240, 400);
		if(scrollStartY<0)
			g.drawImage(downArrow, 120, y+height+3, 17);
		if(textWrapper.getHeight()+scrollStartY>height)
			g.drawImage(upArrow, 120, y-13, 17);
		if(getDown())
		{
			if(textWrapper.getHeight()+scrollStartY>height)
				scrollStartY -= 3;
		}
		else if(getUp()&&scrollStartY<0)
			scrollStartY += 3;
	}

	public static void sop(String s){}
	
	public static int nextInt(int n)
        {
              return (getRandom(0, n-1));
        }
	
	public static int getRandom(int f,int t)
        {
              return Math.abs(random.nextInt()%((t+1)-f))+f;
        }
	// Jg Library Loader Stub Stuff
	
	public void levelCallbackGlobalEntity(int id)
	{
	        
	}
	public void levelCallbackTilesetHeader(int tilesetId,int firstTileId,int imageResourceId,int tileWidth,int tileHeight,int tileSpace,int tileMargin)
	{
		tempImageResourceId=imageResourceId;
		this.tileWidth=tileWidth;
		this.tileHeight=tileHeight;
	}
	public void levelCallbackTilesetEntity(int entityType,int layerAndValue)
	{
	        
	}
	public void levelCallbackTileGridHeader(int columnCount,int rowCount)
	{
		this.columnCount=columnCount;
		this.rowCount=rowCount;
		viewWidth =Math.min(canvasGetActiveWidth(),columnCount*tileWidth);
		viewHeight=Math.min(canvasGetActiveHeight(),rowCount*tileHeight);
		tilesLayer=CellLayer.newUnbufferedInstance(viewWidth,viewHeight);
		tilesLayer.staticEntitiesSetCapacity((level == 7?100:((level!=1&&level!=2) ? 500 : 3000)));
		tilesLayer.tilesNewGrid(columnCount,rowCount,Resources.getImage(tempImageResourceId),tileWidth,tileHeight);
	}
	public void levelCallbackTileGridCell(int column, int row, int tileId) 
	{
		tilesLayer.tilesSetCell(column,row,tileId);
	}
	public void levelCallbackLocalHeader(int entityType,int entityCount)
	{
		switch(entityType)
		{
			case 1:			arrowArea = new CollisionBox[entityCount];
										arrowCounter=0;
										break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 52:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 61:
			case 62:
			case 63:
			case 65:
			case 66:
											boarId = 0;
											break;
			case 51:         popUpArea = new CollisionBox[entityCount];
				                        popUpChk = new short[entityCount][2];
				                        popUpCounter = 0;
									 	break;
			case 53:
										 switch (level)
										 {
												case 1:
												case 2:
												case 4:
													rectArea = new CollisionBox[entityCount];
													break;
												default:
													break;
										 }
			         				counter=0;
			            break;
			case 64:
										visp = new int[entityCount][3];
										vispCount = 0;
										break;
			default:
										break;
		}
	}			
	
}

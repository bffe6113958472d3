import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.Resources;
import jg.util.text.RichFont;
import jg.util.text.Translation;

public class BraveCanvas extends JgCanvas implements BraveConstants {

public static int caught_by_enemy_type = -1;

	
	public RichFont fontNormalText, fontMenuSelectededText;
	
	public static byte level = 6;
	
	public static byte startFromCheckPoint = 0;	 
	public static boolean isTutorial = true;

	public Translation trans;

	public static int msElapsed;
	static byte gameState;

	public static boolean autoWalk = false;
	public static short autoWalkDistance = 0;
	public static byte autoWalkStateAtEnd;
	public static byte autoWalkAnimIndexAtEnd;
	
	public static Vector terrainVector[];

	public static Merida merida;

	public static AnimPlayer WitchDoorAnimPlayer;


	short heightfactor = 50;

	static short meridaPositionLimitX = 80;
	
	short meridaPositionLimitY = 133;
	short distanceY = 0;
	boolean down = false, up = false;

	boolean tapestryAnimOver = false;
	boolean levelAnimOver = false;

	short currentConversationtxt = 0;
	short startConversationtxt = 0;
	short conversationX = 0;
	short conversationY = 0;
	short conversationAlingnment = 0;
	short conversationdelay = 0;
	short tapestryCounter = 0;
	public static short subPage = 0;  

	int tapestryTextAtTop = 0;
	int tapestryTextAtBottom = 0;

	int levelHeadingTxt = 0;
	int levelDiscriptionTxt = 0;

	public AnimSet tapestryAnimSet;
	public AnimPlayer tapestryAnimPlayer;

	public AnimSet levelIntroAnimSet;
	public AnimPlayer levelIntroAnimPlayer;

	String tParts[];

	// Splits text at every occurrence of the separator; a trailing separator adds no empty part.
	public static String[] split(String text, String separator) {
		Vector pieces = new Vector();
		do {
			int index = text.indexOf(separator);
			if (text.length() > 0 && index == -1) {
				if (pieces.isEmpty()) {
					String[] parts = new String[1];
					parts[0] = text;
					return parts;
				}
				pieces.addElement(text);
				text = "";
			} else {
				String piece = text.substring(0, index + 1);
				pieces.addElement(piece.substring(0, piece.length() - 1));
				text = text.substring(index + 1);
			}
		} while (text.length() > 0);
		String[] parts = new String[pieces.size()];
		for (int i = 0; i < pieces.size(); i++) {
			parts[i] = (String) pieces.elementAt(i);
		}
		return parts;
	}

	public void loadTapestryResources() {
		tapestryCounter = 0;

		if (level == 0) {
			tapestryTextAtTop = 207;
			tapestryTextAtBottom = 208;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(0);
		} else if (level == 3) {
			tapestryTextAtTop = 212;
			tapestryTextAtBottom = 213;
			tapestryAnimSet = Resources.getAnimSet(1032);
			tapestryAnimSet.setGobs(Resources.getGobs(1041));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(0);

		} else if (level == 6) {
			tapestryTextAtTop = 209;
			tapestryTextAtBottom = 210;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(1);
			autoWalkDistance = 0;

		} else if (level == 7) {
			tapestryTextAtTop = 214;
			tapestryTextAtBottom = 215;
			tapestryAnimSet = Resources.getAnimSet(1032);
			tapestryAnimSet.setGobs(Resources.getGobs(1041));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(1);
			tapestryAnimOver = true;
		}

		else if (level == 5) {
			tapestryTextAtTop = 216;
			tapestryTextAtBottom = 217;
			tapestryAnimSet = Resources.getAnimSet(1030);
			tapestryAnimSet.setGobs(Resources.getGobs(1039));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);
			tapestryAnimPlayer.setAnimIndex(2);
			autoWalkDistance = 0;
            tapestryCounter=cinemaScopeCounter;
						
		}
	}

	public void unLoadTapestryResources() {
		tapestryAnimSet = null;
		tapestryAnimPlayer = null;
	}

	boolean flashOut = false;

	Image kingImg;
	Image gameOverImg;
	Image congratulationImg;
	boolean isPlaying = true;

	public void loadLose()
	{
		isTutorial = false;
		flashOut = false;
		gameOverCloseCounter = 0;
		if (level == 0 || level == 3 || level == 6) {
			if (kingImg == null ) {
				kingImg = Resources.getImage(1048);
			}

		}

	 
		if (gameOverImg == null) {
			
			if(subPage == 22)
			{
				if (level == 7) {
					gameOverImg = Resources.getImage(1056);
					congratulationImg = Resources.getImage(1043);
				}
				else
				{
					gameOverImg = Resources.getImage(1049);
				}
			} 
			else
			{
				gameOverImg = Resources.getImage(1046);
			}
		}

  	 if(subPage == 22 )  
		{
			if (level == 7)
			{
				rmsLevel = 0;
				rmsStartFromCheckPoint = 0;
				rmsContinue = false;
			}
			else
			{
				// unlock the next chapter and continue from the next level
				if(unlockedLevel < ( (level >= 5 ? level-2 : (level >= 2 ? (level-1) : level) )+ 1 ))
				{
					if(unlockedLevel < 5)
					unlockedLevel = (byte) (( (level >= 5 ? level-2 : (level >= 2 ? (level-1) : level) )+ 1 ) );
				
				}	
					
				rmsLevel = (byte) (level+1);  
				rmsStartFromCheckPoint = 0;  
				rmsContinue = true;
			}
		} 
		else  
		{
			rmsLevel = level;
			rmsStartFromCheckPoint =  startFromCheckPoint; 
			rmsContinue =true;
		} 
		saveData(1);
	}

	public void unLoadLose() {
		gameOverCloseCounter = 0;
		fontMenuSelectededText = null;
		kingImg = null;
		gameOverImg = null;
		congratulationImg = null;

	}
	
	short gameOverCloseCounter;
	public static short cinemaScopeCounter = 0;
    public static int scrollStartY;

    int tileWidth;
	int tileHeight;
	CellLayer tilesLayer;

	public static Vector pathFollower;
	public AnimSet animSetPathFollower;
	public AnimSet animSetPathFollowerLordMachintosh;
	public AnimSet animSetPathFollowerLordMacGuffin;
	public AnimSet animSetPathFollowerLordDingWall;

	public int elinorX;
	public int elinorY;
	public byte elinorCurrState = 0;
	public boolean followElinor = false;

	public static byte unlockedLevel = 0;
	public static boolean rmsContinue = false;
	public static byte rmsLevel;
	public static byte rmsStartFromCheckPoint;

	public void drawLose(Graphics g) {
		if (flashOut) {
			if(gameState == 3)
			{
				g.translate(0, -60);
				switch (caught_by_enemy_type)
				{
				case 0:
					animSetPathFollower.paintFrame(g, 9, 40, 305, 0);
					animSetPathFollower.paintFrame(g, 34, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 2:
					animSetPathFollowerLordMachintosh.paintFrame(g, 12, 40, 305, 2);
					animSetPathFollowerLordMachintosh.paintFrame(g, 23, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 3:
					animSetPathFollowerLordMacGuffin.paintFrame(g, 15, 40, 305, 2);
					animSetPathFollowerLordMacGuffin.paintFrame(g, 27, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
					
				case 4:
					animSetPathFollowerLordDingWall.paintFrame(g, 0, 40, 305, 2);
					animSetPathFollowerLordDingWall.paintFrame(g, 11, 175, 305 - kingImg.getHeight() - 10, 0);
					break;
				}
				
				merida.meridaAnimSet.getFrame(0).paint(g, 80, 305, 0);  

				g.drawImage(kingImg, 170, 305 - kingImg.getHeight(), Graphics.TOP | Graphics.HCENTER);

				g.translate(0, 60);
			}
			g.setColor(0,0,0);
			g.fillRect(0, 0, 240, gameOverCloseCounter);
			g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);
			if (gameOverCloseCounter >= 60) {
				g.setColor(128,128,128);
				graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
				graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240, 400 - gameOverCloseCounter);
				gameOverCloseCounter -= 10;
			} 
			else 
			{
				g.drawImage(gameOverImg, 120, 20, Graphics.TOP | Graphics.HCENTER);
			
			
				if (subPage == 22) {
					if (level == 7) {
						g.drawImage(congratulationImg, 120, 103, Graphics.TOP | Graphics.HCENTER);
						autoText(g, trans.get(218), 220, 10, 143, Graphics.TOP | Graphics.HCENTER, fontNormalText );
					}
					
					fontNormalText.drawText(g, "Ok", 5 ,383  ,20);
				} 
				else // Retry Yes,No page
				{
					autoText(g, "Retry?", 220, 10, 360,	Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
						
					fontNormalText.drawText(g, "YES", 5 , 383 ,20);
					fontNormalText.drawText(g, "NO", 235, 383  , 24             );
				}
			}
		}

		else 
		{
			if (gameOverCloseCounter <= 200) {
				gameOverCloseCounter += 10;
			} 
				
			else 
			{
				flashOut = true;
				
				if(gameState == 3)
				{
					merida.currentState = 0;
					merida.currentTrack = 2;
					merida.currentX = 110; 
					merida.currentY = 280;
					 
					
					if (level == 0) {
						tilesLayer.viewWindowSetPosition((124) * tileWidth -10, (46) * tileHeight - 82);
						
					
					} else if (level == 3) {
						tilesLayer.viewWindowSetPosition((51) * tileWidth -10, (51) * tileHeight - 82);
					} else if (level == 6) {
						tilesLayer.viewWindowSetPosition((101) * tileWidth -10, (4) * tileHeight-48);  
					}
				}
				
			}

			g.setColor(0,0,0);
			g.fillRect(0, 0, 240, gameOverCloseCounter);
			g.fillRect(0, 400 - gameOverCloseCounter, 240, gameOverCloseCounter);

			if (gameOverCloseCounter <= 400 - gameOverCloseCounter) 
			{
				g.setColor(128,128,128);
				graphicsDrawLine(g, 0, gameOverCloseCounter, 240, gameOverCloseCounter);
				graphicsDrawLine(g, 0, 400 - gameOverCloseCounter, 240,
						400 - gameOverCloseCounter);
			}
		}
	}

	public void drawTapestry(Graphics g) {

		if (autoWalkDistance <= 0) {
			g.setColor(0,0,0);
			g.fillRect(0, 0, 240,
					tapestryCounter < 72 ? tapestryCounter : 72);

			g.fillRect(0, tapestryCounter < 72 ? 400 - tapestryCounter : 328,
					240, tapestryCounter < 72 ? tapestryCounter : 72);			
			
			
			if(level == 3 && tapestryCounter <= 80)
			{
				tapestryAnimSet.getFrame(0).paint(g);
			}
			
			if (tapestryCounter > 72 && tapestryCounter < 80) {
				if(level == 0)
					tapestryAnimSet.getFrame(0);
			} else if (tapestryCounter > 80) {
				
				if(level == 7 )
			
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = false;
	
				tapestryAnimOver = tapestryAnimPlayer.update(msElapsed);
				
					if(level == 3)
					{
						tapestryAnimPlayer.paint(g);
					}		
					
					else
					{		
						tapestryAnimPlayer.paint(g);
						if (level == 0 || level==6){
							merida.paint(g);
							if(level == 0)
								drawKids(g);
						}
						
						g.setColor(0,0,0);
						g.fillRect(0, tapestryCounter < 72 ? 400 - tapestryCounter : 328,
								240, tapestryCounter < 72 ? tapestryCounter : 72);	
						autoText(g, trans.get(tapestryTextAtTop), 220, 10, 10, Graphics.TOP | Graphics.HCENTER, fontNormalText);
						autoText(g, trans.get(tapestryTextAtBottom), 220, 10, 343,Graphics.TOP | Graphics.HCENTER, fontNormalText);
					}
					
				tapestryCounter = 81;
			}

			if (!tapestryAnimOver && tapestryCounter > 80) {
				if(level == 7 )
					
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = false;
				
				if(level == 3)
				{
					
					autoText(g, trans.get(tapestryTextAtTop), 220, 10, 10, Graphics.TOP | Graphics.HCENTER, fontNormalText);
				

					autoText(g, trans.get(tapestryTextAtBottom), 220, 10, 343,Graphics.TOP | Graphics.HCENTER, fontNormalText);
				}
			
				fontNormalText.drawText(g, "OK", 5 , 383   ,20); 
			}
			tapestryCounter += 4;
		}
		else
		{
			if (level == 3) 
			{
				tapestryAnimSet.getFrame(0).paint(g);    		
			}
	   
			
		}

		
	}

	public void loadLevelPageResources() {
		scrollStartY = 0;

		levelHeadingTxt = 103 + (level >= 5 ?(level-2): (level >= 3 ? (level-1) : level));
		levelDiscriptionTxt = 109 + (level >= 5 ?(level-2): (level >= 3 ? (level-1) : level));

		if (levelIntroAnimSet == null) {
			levelIntroAnimSet = Resources.getAnimSet(1028);
			levelIntroAnimSet.setGobs(Resources.getGobs(1037));

		}

		if (levelIntroAnimPlayer == null) {
			levelIntroAnimPlayer = new AnimPlayer(levelIntroAnimSet);
			levelIntroAnimPlayer.setAnimIndex(0);
		}

	}

	public void unLoadLevelPageResources() {
		levelHeadingTxt = 0;
		levelDiscriptionTxt = 0;
		levelIntroAnimSet = null;
		levelIntroAnimPlayer = null;

		levelHeadingTxt = 0;
		levelDiscriptionTxt = 0;
	}
 
	
	public void drawLevelPage(Graphics g) {
		addRegions((byte) 6, 1, 1, 240, 200);

		addRegions((byte) 1, 1, 200, 240, 140);

		levelAnimOver = levelIntroAnimPlayer.update(msElapsed);

		levelIntroAnimPlayer.paint(g);
		if (!levelAnimOver) {
			levelIntroAnimSet.getFrame(8).paint(g, 0, 0,	0);
			autoText(g, "CHAPTER " + (level == 0 ? "I" : (level == 1 ? "II"	: level == 3 ? "III" : level == 5 ? "IV": level == 6 ? "V" : "VI") ), 240,
							0, levelIntroAnimSet.getFrame(8).offsetY + 15,
							Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
			autoText(g, trans.get(levelHeadingTxt), 240,
					0, levelIntroAnimSet.getFrame(8).offsetY+40,
					Graphics.TOP | Graphics.HCENTER, fontMenuSelectededText);
			scrollAutoText(g, levelDiscriptionTxt, 120,
					levelIntroAnimSet.getFrame(8).offsetY+60,
					levelIntroAnimSet.getFrame(8).width -30,
					levelIntroAnimSet.getFrame(8).height -95);
			fontNormalText.drawText(g, "OK", 5 , 383   ,20); 
				
		}
		
	}

	public void resetVairabels() {
		switch (level) {
		
		
		case 0:
			autoWalk = false;
			autoWalkDistance = 0;
			autoWalkStateAtEnd = 0;
			autoWalkAnimIndexAtEnd = 0;
			meridaPositionLimitX = 80;
			
			merida.currentX = 40;

			
			elinorX=165*tileWidth;
			elinorY=((PathPoint)terrainVector[0].elementAt(terrainVector[0].size()-1)).y;
			sop("hy i m in conversation part");
			followElinor=false;
			elinorCurrState=0;
			
			startFromCheckPoint = 0;
				
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down = false;
			up = false;
			break;
			
		
		case 3:
			autoWalk=false;
			autoWalkDistance=0;
			autoWalkStateAtEnd=0;
			autoWalkAnimIndexAtEnd=0;
		    heightfactor = 50;
			meridaPositionLimitX = 60;
			meridaPositionLimitY = 133 ;
			 
			distanceY = 0;
			merida.currentX = 40;
			startFromCheckPoint = 0;
			
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down=false;	
			up=false;	
			break;
			
			
		case 4:
			autoWalk=false;
			autoWalkDistance=0;
			autoWalkStateAtEnd=0;
			autoWalkAnimIndexAtEnd=0;
			
			heightfactor = 50;
			
			meridaPositionLimitX=40;	
			meridaPositionLimitY = 133 ;  
			distanceY=0; 	

			merida.currentX = 40;			
			startFromCheckPoint = 0;
			
			
			merida.currentTrack = trackNo[level][startFromCheckPoint];	
			tilesLayer.viewWindowSetPosition
			(cameraIndex[level][startFromCheckPoint *2 ],cameraIndex[level][startFromCheckPoint *2 + 1]);
			
			
			down=false;	
			up=false;	
			
	
			((PathFollower)pathFollower.elementAt(1)).STATE_ACTIVE = false;
		 	((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = true;
 
			break;

		}
	
	}

	
	 public void loadConversationResources(){

		if((level==4 && startConversationtxt!=189 )|| level==5)
		{
		isPlaying=true;
		}
		else
		{
			isPlaying=false;
		}
		if (levelIntroAnimSet == null) {
			levelIntroAnimSet = Resources.getAnimSet(1028);
			levelIntroAnimSet.setGobs(Resources.getGobs(1037));

			levelIntroAnimPlayer = new AnimPlayer(levelIntroAnimSet);
			levelIntroAnimPlayer.setAnimIndex(1);
		}
		conversationY = 50;


		String text = trans.get(currentConversationtxt);

		conversationdelay = 0;

		if (level == 5) {
			tapestryAnimSet = Resources.getAnimSet(1031);
			tapestryAnimSet.setGobs(Resources.getGobs(1040));
			tapestryAnimPlayer = new AnimPlayer(tapestryAnimSet);		
			tapestryAnimPlayer.setAnimIndex(0);

		}
		
		
		if (level == 4 && startConversationtxt!=189) {
			WitchDoorAnimPlayer.setAnimIndex(4);
		}


		// conversation lines are "speaker:text[:Special]"
		tParts = split(text, ":");

		
		
		if (tParts.length > 2) {
			if (tParts[2].equals("Special"))
			levelIntroAnimPlayer.setAnimIndex(1);
		}
		
		if (tParts[0].equals("Merida")) 
		{
			
		
			conversationX=5;
			conversationAlingnment=20;
	
		} 
		else if (tParts[0].equals("Elinor")) 
		{
			conversationX=5;

		} 
		else if (tParts[0].equals("Witch")) 
		{
		
			conversationX=5;

		}
		else if (tParts[0].equals("Elinor-bear")) 
		{
			
			conversationX=5;

		}
	}

	 public void unLoadConversationResources() {

	}
	
}

import java.util.Vector;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {	
	public static byte level = 6;
	public static boolean isTutorial = true;
	
	boolean stopPanning,reDispay = false;
	boolean walkDown = false;

	public static short currentTutorialPopup = 0;
	static short waittingCounter;

	public static short interactableObjectAt = -1;
	public static short hidablePlaceAt = -1;
	public static boolean autoWalk;
	public static short autoWalkDistance;
	public static boolean autoWalkFacingRightAtEnd;
	public static byte autoWalkStateAtEnd;
	public static byte autoWalkAnimIndexAtEnd;
	byte hiddenFrom;
	public static Merida merida;

	public static short exactPointToMove;
	public static boolean useExactPointToMove;
	
	public static boolean releaseKeys = false;
	public static byte objectsCollected;
	public static LevelElement paintAnimPlayerDoor;
	public static LevelElement paintAnimPlayerDoorLast;
	public static AnimPlayer necklaceAnimPlayer;

	public static byte meridaTelportingState;
	
	public static AnimSet[] entities;
	public static Vector[] terrainVector;
	public static LevelElement[] unlockDoorIds;
	Vector levelElementMapLayerBack;

	public static int objStartY;
	public static int objStartX;
	static boolean mapPanningAtEntity = false;
	int tempLimitB = 0;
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
	public static short subPage = 0;
	boolean drawObjective;
	boolean showObjective;
	int objY;
	int objX;
	int tileWidth;
	int tileHeight;
	CellLayer tilesLayer;
	short[][] popUpChk;

	// Reacts to the object or door Merida stands at: hiding spots, stairs,
	// teleport doors, climbing spots and collectible items.
	private void handleInteractionWithObjects() {

		hiddenFrom = -1;
		if(hidablePlaceAt != -1){
			if(merida.currentState >= 13 && merida.currentState <= 15){
				LevelElement  e = (LevelElement)levelElementMapLayerBack.elementAt(hidablePlaceAt);
				hiddenFrom = e.keyInfo;
			}
		}

		if(interactableObjectAt == -1) return;
		if(merida.currentState == 13) return;
		// set for objects without a pick-up action, so the keys are kept pressed
		boolean keepKeys = false;
		walkDown = false;
		
		if (getNumEight()) {
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);
			
			if (element.type == 121) {//stairs
				if(element.keyInfo == 6 && objectsCollected < 4) {
					sop("I cant go down");
					//show help
					isTutorial = true;
					currentTutorialPopup = 18;
					drawObjective = false;
					showObjective = false;
					releaseKeys();
					return;
				}
				merida.currentTrack = element.keyInfo;
				if (merida.currentTrack >= BraveConstants.STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level])
				{
					if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
						merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();

					autoWalk = true;
					autoWalkDistance = -50;
					autoWalkFacingRightAtEnd = false;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
				}
				else
				{
					if (merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
						merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
					
					autoWalk = true;
					autoWalkDistance = 50;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
				}
				walkDown = true;
			}
		}
		
		
		if (getNumTwo()) {
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);
	
			if (element.type == 120) {
				merida.currentTrack = element.keyInfo;
				if((merida.currentTrack == 5) || (merida.currentTrack == 4))
				{
					if(merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(1)).x - tilesLayer.viewWindowGetX())
					{
						if (merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = 50;
						autoWalkFacingRightAtEnd = true;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
					else
					{
						if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = -50;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
				}
				else
				{
					if (merida.currentTrack >= BraveConstants.STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level])
					{
						if(merida.currentX < ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
						
						autoWalk = true;
						autoWalkDistance = 50;
						autoWalkFacingRightAtEnd = true;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
					else
					{
						if(merida.currentX > ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX())
							merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX();
	
						autoWalk = true;
						autoWalkDistance = -50;
						autoWalkFacingRightAtEnd = false;
						autoWalkStateAtEnd = 0;
						autoWalkAnimIndexAtEnd = 0;
					}
				}
			}
			else if (element.type == 124) {
				merida.facingRight = true;
				meridaTelportingState = 1;
				if(element.keyInfo == 16)
				{
					meridaTelportingState = 2;
				}
				merida.currentState = 28;
	
				
				merida.currentTrack = element.keyInfo;
				if (merida.currentX != ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX()) 
					merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - tilesLayer.viewWindowGetX();
	
				autoWalk = true;
	
				useExactPointToMove = true;
				exactPointToMove = (short) ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x;
				autoWalkDistance = 1;
	
				autoWalkDistance = (short) (((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x);
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 28;
					autoWalkAnimIndexAtEnd = 91;
					
				
				paintAnimPlayerDoorLast = paintAnimPlayerDoor;
				if (paintAnimPlayerDoor != null && paintAnimPlayerDoor.animPlayer.getAnimIndex() != 2) {
					int elapsedTime = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
					paintAnimPlayerDoor.animPlayer.setAnimIndex(2);
					paintAnimPlayerDoor.animPlayer.update(500 - elapsedTime);
				}
				
				releaseKeys();
			}
			else if (element.type == 125) {
				merida.facingRight = false;
				meridaTelportingState = 1;
				merida.currentState = 28;
	
				
				merida.currentTrack = element.keyInfo;
				if(merida.currentX != ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX()) 
					merida.currentX = ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x - tilesLayer.viewWindowGetX(); 
	
				autoWalk = true;
	
				useExactPointToMove = true;
				exactPointToMove = (short) ((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x;
				autoWalkDistance = -1;
		
				autoWalkDistance = (short) (((PathPoint)terrainVector[merida.currentTrack].elementAt(0)).x - ((PathPoint)terrainVector[merida.currentTrack].elementAt(terrainVector[merida.currentTrack].size()-1)).x);
				autoWalkFacingRightAtEnd = false;
				autoWalkStateAtEnd = 28;
				autoWalkAnimIndexAtEnd = 91;
				
					
				paintAnimPlayerDoorLast = paintAnimPlayerDoor;
				if(paintAnimPlayerDoor.animPlayer.getAnimIndex() != 2){
					int elapsedTime = paintAnimPlayerDoor.animPlayer.getTimeElapsed();
					paintAnimPlayerDoor.animPlayer.setAnimIndex(2);
					paintAnimPlayerDoor.animPlayer.update(500 - elapsedTime);
					}
				releaseKeys();
			}

			if(element.type != 121 && element.type != 120 && element.type != 124 && element.type != 125 && merida.currentState == 0){
				switch (element.keyInfo) {
					case 7:
						autoWalk = true;
						useExactPointToMove = true;
						autoWalkStateAtEnd = 21;
						autoWalkAnimIndexAtEnd = (byte) (level == 0 ? 19:45);
						break;
					case 16:
					case 17: 
						autoWalk = true;
						useExactPointToMove = true;
						autoWalkStateAtEnd = 21;
						autoWalkAnimIndexAtEnd = (byte) (level == 0 ? 21:47);
						break;
					
				}
				
			}
		}
		
		if ((level == 0 || level == 6) && getNumFive()) {
			sop("wasHere");
			LevelElement element = (LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt);

			
			if(element.type != 121 && element.type != 120 && element.type != 124 && element.type != 125){
				switch (element.keyInfo) {
					case 3:
						if(level == 0){
							
							if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(2)){
								//clear popup
								for(int i = 0; i < popUpChk.length; i++){
									if(popUpChk[i][0] == 4){
										popUpChk[i][1] = 0;
										break;
									}
								}
							}
							else{
								if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(0))
								{
									currentTutorialPopup += 2;
								}
								else if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(1)){
									currentTutorialPopup++;
								}
								else if(((LevelElement)levelElementMapLayerBack.elementAt(interactableObjectAt)).frame == entities[1].getFrame(3)){
									//necklace
									

									if(element.frame == entities[1].getFrame(3)){
										activatePath();
										necklaceAnimPlayer.setAnimIndex(1);
									}
									for(int i = 0; i < popUpChk.length; i++){
										if(popUpChk[i][0] == 14 || popUpChk[i][0] == 15 || popUpChk[i][0] == 60){
											popUpChk[i][1] = 0;
											}
									}
								}
							}
							levelElementMapLayerBack.removeElementAt(interactableObjectAt);
							
							objectsCollected++;
							isTutorial = false;
							reDispay = false;
							if(objectsCollected != 2){
								currentTutorialPopup = 0;
								stopPanning = false;
								tempLimitB = 0;
							}
							
							
							
							
							if(objectsCollected == 3){
								isTutorial = true;
								drawObjective = true;
								showObjective = true;
								objY = objStartY;
								objX = objStartX;
								currentTutorialPopup = 7;
							}
							else if(objectsCollected == 4){
								isTutorial = true;
								drawObjective = true;
								showObjective = true;
								objY = objStartY;
								objX = objStartX;
								currentTutorialPopup = 14;
							}
						}
						if(level == 6){
							
							if(objectsCollected == 0){
								
								objectsCollected++;
								mapPanStartX = (short) tilesLayer.viewWindowGetX();
								mapPanStartY = (short) tilesLayer.viewWindowGetY();
								counterFactor = 10;
								panFactor = 10;
								panEntity_Id = 1;
								panEntity_X = (short) (BraveConstants.PAN_TO[level][panEntity_Id][0] * tileWidth);
								panEntity_Y = (short) (BraveConstants.PAN_TO[level][panEntity_Id][1] * tileHeight);
								meridaHorizontalSide = 2;
								meridaVerticalSide = 0;
								mapDelayLimit = 1;
								mapDelay = true;
								mapPanningAtEntity = true;
								mapPanningState = 6;
								waittingCounter = 10;
								levelElementMapLayerBack.removeElementAt(interactableObjectAt);
								unlockDoorIds[0].keyInfo = 8;
								unlockDoorIds[0].frame = unlockDoorIds[0].animPlayer.getAnimSet().getFrame(1);
							}
							else{
								subPage = 20;
								autoWalkDistance = 0;
								loadTapestryResources();
							}
						}
						break;
					default:
						keepKeys = true;
						break;
				}
			}
			if (!keepKeys) {
				releaseKeys();
			}
		}
	
	}

}

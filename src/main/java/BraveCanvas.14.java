import java.util.Vector;

import jg.AnimPlayer;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {
	
	public static byte level							= 6;
	
	public static byte startFromCheckPoint = 0;

	public static boolean isTutorial	= true;
	

	static byte gameState;
	
	public static boolean autoWalk = false;
	
	public static short autoWalkDistance=0;
	public static boolean autoWalkFacingRightAtEnd=false;
	public static byte autoWalkStateAtEnd=0;
	public static byte autoWalkAnimIndexAtEnd=0;
	
	int mapPanningLimitB,mapPanningLimitA = 0,mapPanningLimitC,mapPanningLimitD = 0;
	static boolean mapPanningWithMotherBear=false;
	static boolean mapPanningAtEntity=false;
	
	short heightfactor = 50;
	
	static short meridaPositionLimitX = 80;
	short meridaPositionLimitY = 133;
	static byte mapPanningState=0;
	
	short mapPanCounter = 0;
	static short mapPanStartX = 0, mapPanStartY = 0;
	static byte meridaHorizontalSide = 0, meridaVerticalSide = 0;
	static short panningGaurdId = 0, panningGaurdStartPoint = 0, panningGaurdEndPoint = 0, counterFactor = 0, panFactor = 0;
	
	boolean startingPan = false;
	
	//ENTITY PANNING
	short panEntity_X = 0, panEntity_Y = 0, panEntity_Id = 0,mapDelayLimit = 0;
	boolean mapDelay = false;
	
	public static boolean conversationflag=false;
	
	short currentConversationtxt=0,startConversationtxt=0,endConversationtxt=0;
	
	public static boolean ropeArrowUnlocked=false;
	
	boolean drawObjective;
	boolean showObjective;
	
	/* Switches */
	public static boolean secretDoorOpen			= false;
	
	/* Time Constants*/
	static short waittingCounter=0;
		
	int tileWidth;
	
	
	/* General*/
	CellLayer tilesLayer;
	public static Merida merida;
	
	public static Vector pathFollower;
	
	short popUpChk[][];

	

	public boolean followMerida	 = false;
		
	
	
	 
	private void panToMotherBear(){
		isTutorial=false;
		drawObjective=false;
		showObjective=false;
		
		switch (mapPanningState) {
			case 3:
				if(meridaHorizontalSide == 2){
					if((merida.currentX > meridaPositionLimitX)||((level==5)&&(panningGaurdEndPoint==4))){
						merida.currentX -= (mapPanStartX - tilesLayer.viewWindowGetX() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX()  + (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor , mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
					}
				}else if(meridaHorizontalSide == 1){
					if((merida.currentX < meridaPositionLimitX)||((level==5)&&(panningGaurdEndPoint==4)))
					{	merida.currentX -= (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor;
						tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX()  + (mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor ), mapPanningLimitA), tilesLayer.viewWindowGetY());
					} 
				}
				
				if(meridaVerticalSide == 3) {
					if(tilesLayer.viewWindowGetY() >= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitD) );
					}
				}else if(meridaVerticalSide == 4){
					if(tilesLayer.viewWindowGetY() <= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor , mapPanningLimitC - 400 ));
					}
				}
				
				
				// the pan back is finished once no further step is left on either axis
				if(((((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor )== 0)||(meridaVerticalSide == 0))
						&& ((((mapPanStartX - tilesLayer.viewWindowGetX()) / counterFactor )== 0)||(((merida.currentX - meridaPositionLimitX) / counterFactor)== 0)||(meridaHorizontalSide == 0))  ){

					
					if((level==3)&&(panEntity_Id==2)){
						isTutorial=true;
						currentTutorialPopup=46;
						showObjective=true;
						drawObjective=true;
					}
					if((level==3)&&((panningGaurdEndPoint==6)||(panningGaurdEndPoint==12) ||(panningGaurdEndPoint==14)))
					{
						if(panningGaurdEndPoint==6)
						{
							for (int i = 0; i < popUpChk.length; i++) {
								if(popUpChk[i][0] == 39 || (popUpChk[i][0]==60)&&startFromCheckPoint==1)
								{
									popUpChk[i][1] = 0;
								}
							}
						}
						
						isTutorial=true;
						currentTutorialPopup=43;
						showObjective=true;
						drawObjective=true;						
					}
					
					if((level==4)  && (panningGaurdEndPoint==3) ){
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;
						conversationflag=true;
						startConversationtxt=189;
						endConversationtxt=190;
						currentConversationtxt=startConversationtxt;
						ropeArrowUnlocked=true;
						loadConversationResources();

						autoWalkDistance=0;
					}
					
					
					
					
					
					mapPanningWithMotherBear=false;
					mapPanningState=0;

					gameState = 0;					

				}
					
					

			break;//pan back to Merida
					
			case 4:
				if(waittingCounter < 1) {
					
					if(meridaHorizontalSide == 2){
						if((tilesLayer.viewWindowGetX() > ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120) && (tilesLayer.viewWindowGetX() > mapPanningLimitA)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX ()- ((tilesLayer.viewWindowGetX ()  - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor)) , mapPanningLimitA), tilesLayer.viewWindowGetY());
						}
					}else if(meridaHorizontalSide == 1) {						
						if((tilesLayer.viewWindowGetX() < ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120) && (tilesLayer.viewWindowGetX() < mapPanningLimitB - 240)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX ()- ((tilesLayer.viewWindowGetX ()  - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 120)) / counterFactor) , mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
						} 
					}
					
					if(meridaVerticalSide == 3) {	
						if((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - (400 - (meridaPositionLimitY - heightfactor)) > tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() < mapPanningLimitC - 400)) {
							merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY() ) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + ((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitC - 400) );
						}
					}else if(meridaVerticalSide == 4) {	
						if((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY < tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() > mapPanningLimitD)) {
							merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + ((((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitD));
						}
					}
					
					
					mapPanCounter ++;
					if((mapPanCounter > (counterFactor * 3)) && ((level==3)|(level==4)|(level==5)|(level==7))) {	
						
						if(((PathFollower)pathFollower.elementAt(0)).WAIT_FOR_SIGNAL && ((PathFollower)pathFollower.elementAt(0)).currIndex == panningGaurdStartPoint) {
							sop("wait for signal false"); 
							((PathFollower)pathFollower.elementAt(0)).WAIT_FOR_SIGNAL = false;
						}
						
						mapPanningState = 5;
						mapPanCounter = 0;
					}
					
				}
				
				if(waittingCounter > 0) { waittingCounter --; }

			
			break;//move mother bear
			
			case 5:
			
				if(((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx < 10 && ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx > -10){
					tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx , mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
					merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
					if(level==7) {
						merida.currentX=-40;
					}
				}
				
				PathFollower _bear = ((PathFollower)pathFollower.elementAt(panningGaurdId));
				
				if(((((PathFollower.Index)_bear.IndexVector.elementAt(_bear.currIndex)).enemyState == 4) && (((PathFollower.Index)_bear.IndexVector.elementAt(_bear.nextIndex)).enemyState == 4))
					&& (((PathFollower.Index)_bear.IndexVector.elementAt(_bear.nextIndex)).y - tilesLayer.viewWindowGetY() > 300)) {
					((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx = (((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx <= 0) ? 9: ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
					tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx , mapPanningLimitC - 400));
					merida.currentY -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).panningDx;
				}
				
				


				if( ((PathFollower)pathFollower.elementAt(panningGaurdId)).currIndex == panningGaurdEndPoint && ((PathFollower)pathFollower.elementAt(panningGaurdId)).enemyCurrentState != 30) { 
					
					if(level==3){
						if((startingPan)&&(panningGaurdEndPoint==5)){
							isTutorial=true;
							currentTutorialPopup=37;
							meridaVerticalSide=3;
							mapPanningWithMotherBear=false;
							mapPanningAtEntity=true;
							
							mapPanningState=6;
						}
						else
						{
						
						if(mapPanCounter>10)
						{
							if(mapPanStartX < tilesLayer.viewWindowGetX()  ){
								meridaHorizontalSide = 1;
							}else if(mapPanStartX > tilesLayer.viewWindowGetX() ){
								meridaHorizontalSide = 2;
							}else{
								meridaHorizontalSide = 0;
							}
							
							if(mapPanStartY > tilesLayer.viewWindowGetY()  ){
								meridaVerticalSide = 4;
							}else if(mapPanStartY < tilesLayer.viewWindowGetY()  ){
								meridaVerticalSide = 3;
							}else{
								meridaVerticalSide = 0;
							}
							mapPanningState = 3;
							isTutorial=false;
							mapPanCounter=0;
						}
						mapPanCounter++;
					}}
					else if(level==7)
					{
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;
						autoWalk=true;
						autoWalkDistance=70;
						autoWalkFacingRightAtEnd=true;
						autoWalkStateAtEnd=0;
						autoWalkAnimIndexAtEnd=0;
						
						merida.currentX=0;
						
						conversationflag=true;
						
						startConversationtxt=202;
						endConversationtxt=202;
						
						currentConversationtxt=startConversationtxt;
						loadConversationResources();
					}
					else if((level==4)  && (panningGaurdEndPoint==4) ){
						mapPanningWithMotherBear=false;
						mapPanningState=0;
						gameState = 0;

						autoWalk=true;
						autoWalkDistance=500;
						autoWalkFacingRightAtEnd=false;
						autoWalkStateAtEnd=0;
						autoWalkAnimIndexAtEnd=0;
					}
					
					else
					{
					if(mapPanStartX < tilesLayer.viewWindowGetX()  ){
						meridaHorizontalSide = 1;
					}else if(mapPanStartX > tilesLayer.viewWindowGetX() ){
						meridaHorizontalSide = 2;
					}else{
						meridaHorizontalSide = 0;
					}
					
					if(mapPanStartY > tilesLayer.viewWindowGetY()  ){
						meridaVerticalSide = 4;
					}else if(mapPanStartY < tilesLayer.viewWindowGetY()  ){
						meridaVerticalSide = 3;
					}else{
						meridaVerticalSide = 0;
					}
					if((level==4)||(level==5))
					{
						meridaVerticalSide = 0;
					}
					mapPanningState = 3;
					isTutorial=false;
					}
				} 			
				
			break;//pan back at mother bear
		}
		
		
	}
	
	
	 
	private void panToEntity(){
		sop("mapPanningState" +mapPanningState);
		isTutorial = false;
		drawObjective=false;showObjective=false;
		if(level==5)
		{
			mapPanningLimitB=tileWidth*95;
		}
		switch (mapPanningState) {
			case 3:
				if(meridaHorizontalSide == 2) {
					if(merida.currentX > meridaPositionLimitX ){
						tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitB - 240 ), tilesLayer.viewWindowGetY());
						merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
					}
					
				}else if(meridaHorizontalSide == 1) {
					if(merida.currentX < meridaPositionLimitX ){
						tilesLayer.viewWindowSetPosition(Math.max((tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor ), mapPanningLimitA), tilesLayer.viewWindowGetY());
						merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
					}
					
				}
				
				if(meridaVerticalSide == 3) {
					if(tilesLayer.viewWindowGetY() >= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY() ) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY()  + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitD) );
					}
				}else if(meridaVerticalSide == 4){
					if(tilesLayer.viewWindowGetY() <= mapPanStartY){
						merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;
						tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitC - 400));
					}
				}
				
				if(((((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor)== 0)||(level==5))&& ((merida.currentX - meridaPositionLimitX)/ counterFactor)== 0){
					if(level!=5)
					{
						mapPanningAtEntity=false;
						mapPanningState = 0;
						gameState = 0;
					}
					
					if(level==3)
					{
						isTutorial=true;
						if(panEntity_Id==0){
							currentTutorialPopup=42;
							startingPan=false;
						}
						else if(panEntity_Id==1){
							if(followMerida){
								currentTutorialPopup=45;
							}
							else{
								currentTutorialPopup=44;
							}
						}
						
						showObjective=true;
						drawObjective=true;
					}
					else if(level==6){
						if(panEntity_Id==0){
							currentTutorialPopup=54;
							isTutorial=true;
							showObjective=true;
							drawObjective=true;
						}
						else  if(panEntity_Id==1)
						{
								currentTutorialPopup=55; 
								isTutorial=true;
								showObjective=true;
								drawObjective=true;
							
						}
					}
				};

			break;
			
			/* Pan to an entity */
			case 6:
				if(waittingCounter < 1) {
					
					if(meridaHorizontalSide == 2) {
						if((tilesLayer.viewWindowGetX () > panEntity_X) && (tilesLayer.viewWindowGetX() > mapPanningLimitA)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - panEntity_X) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - ((tilesLayer.viewWindowGetX ()  - panEntity_X) / counterFactor) , mapPanningLimitA), tilesLayer.viewWindowGetY());
				
						}
					}else if(meridaHorizontalSide == 1) {
						if((tilesLayer.viewWindowGetX () < panEntity_X) && (tilesLayer.viewWindowGetX () < mapPanningLimitB - 240)) {
							merida.currentX += (tilesLayer.viewWindowGetX () - panEntity_X) / counterFactor;
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX () - ((tilesLayer.viewWindowGetX ()  - panEntity_X ) / counterFactor) , mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
						}
					}
					
					if(meridaVerticalSide == 3) {	
						if((panEntity_Y > tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() < mapPanningLimitC - 400)) {
							merida.currentY -= (panEntity_Y - tilesLayer.viewWindowGetY() ) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY()  + ((panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitC - 400) );
						}
					}else if(meridaVerticalSide == 4) {	
						if((panEntity_Y < tilesLayer.viewWindowGetY()) && (tilesLayer.viewWindowGetY() > mapPanningLimitD )) {
							merida.currentY -= (panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor;
							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + ((panEntity_Y - tilesLayer.viewWindowGetY()) / counterFactor ), mapPanningLimitD) );
						}
					}
					
					
					
					
					
					mapPanCounter ++;
					
					if(level==7)
					{
						if(mapPanCounter > counterFactor ) {
							
							if(mapDelay)
							{
								if(mapDelayLimit < 0)
								{
									sop("here");
									mapPanningState = 3;
									
									mapDelayLimit=0;
									mapDelay=false;
								}
								
									mapDelayLimit--;
								
							}
							mapPanCounter=0;						
						}
					}
					else  if(mapPanCounter > (counterFactor * 3) ) {
						
						
						if(mapDelay)
						{
							if(level==3){
								if(panEntity_Id==2)
								{
									secretDoorOpen=true;
								}
							}
						if(mapDelayLimit < 0)
						{
							
							if(level==3)
							{
								if(panEntity_Id==2)
								{
									mapPanningAtEntity=false;
									meridaVerticalSide = 0;
									mapPanningState=4;
									mapPanningWithMotherBear=true;
									panningGaurdId=0;
									panningGaurdStartPoint=14;
									panningGaurdEndPoint=19;
									counterFactor=20;
									panFactor=10;
									mapDelay=false;
									mapDelayLimit=0;
								}
								else
								{
									mapPanningState = 3;
									mapDelayLimit=0;
									mapDelay=false;
								}
							}
							else if(level==6)
							{
								mapPanningState = 3;
								mapDelayLimit=0;
								mapDelay=false;
							}
							else
							{
								mapPanningState = 3;
								mapDelayLimit=0;
								mapDelay=false;
							}
						};
						
						mapDelayLimit--;
						
						}
						else
						{
							if(level==3){
								if((startingPan)&&(panEntity_Id==0)){
										isTutorial=true;
										currentTutorialPopup=38;
										startingPan=false;
										levelElementIndicationAnimPlayer.setAnimIndex(13);
									}
									else if(panEntity_Id==1){
										isTutorial=true;
										currentTutorialPopup=41;
										levelElementIndicationAnimPlayer.setAnimIndex(13);
									}
								}
						}
						mapPanCounter=0;
					}
				}
				
				
				if(waittingCounter > 0) { waittingCounter --; }
			break;//pan entity
		}
	}//PAN TO ENTITY END 
	
	 
	public static AnimPlayer levelElementIndicationAnimPlayer;


	 
	public static short currentTutorialPopup=0;
					
}

import java.util.Vector;
import jg.CellLayer;
import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants
{
   // Type of the enemy that caught Merida, -1 if none.
   public static int caught_by_enemy_type = -1;
   
   // Current level.
   public static byte level = 6;
   
   // Defines whether we are in the middle of the tutorial.
   public static boolean isTutorial = true;
   
   // Current state of game play.
   static byte gameState;

   // Merida class for Merida related sprite and movements.
   public static Merida merida;

   // Defines current tutorial popup to display.
   public static short currentTutorialPopup = 0;

   // Right scrolling limit of the map.
   int mapPanningLimitB;

   // Left scrolling limit of the map.
   int mapPanningLimitA = 0;

   // Bottom scrolling limit of the map.
   int mapPanningLimitC;

   // Top scrolling limit of the map.
   int mapPanningLimitD = 0;

   // Vertical offset used when panning upwards to a guard.
   short heightfactor = 50;
   static short meridaPositionLimitX = 80;
   short meridaPositionLimitY = 133;

   // A sleep delay for catching merida by castel guards
   short coughtDelay = 0;

   // Whether the map is panning along with a castle guard.
   boolean mapPanningWithCastelGard = false;
   
   static byte mapPanningState = 0;
   short mapPanCounter = 0;

   // View window Y where the map panning started.
   static short mapPanStartY = 0;

   // And Merida's relative location from the viewWindow.
   // 1.LEFT 2.RIGHT
   static byte meridaHorizontalSide = 0;

   // 3.TOP 4.BOTTOM
   static byte meridaVerticalSide = 0;

   // Index of the guard to which the map is panning.
   static short panningGaurdId = 0;

   // Last point of panning guard's trajectory.
   static short panningGaurdEndPoint = 0;

   // Panning will be completed in these many steps.
   static short counterFactor = 0;

   boolean drawObjective;
   boolean showObjective;

   // Tile layer holding the map and its view window.
   CellLayer tilesLayer;

   /** A vector that stores the path followers of all the guards. */	
   public static Vector pathFollower;

    private void panToGaurd()
		{
			isTutorial = false;
			drawObjective = false;
			showObjective = false;

			int tempCounter = 3;
			switch(mapPanningState)
			{
				// Pans from Merida towards the guard
				case 1:
					if(meridaHorizontalSide == 2)
					{
						if(tilesLayer.viewWindowGetX() > ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)
						{
							if(tilesLayer.viewWindowGetX() > mapPanningLimitA)
							{
								// Leave Merida behind
								merida.currentX += (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)) / counterFactor;

								tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() - (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 80)) / counterFactor, mapPanningLimitA), tilesLayer.viewWindowGetY());
							}
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(tilesLayer.viewWindowGetX() < ((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)
						{
							if(tilesLayer.viewWindowGetX() < mapPanningLimitB - 240)
							{
								// Leave Merida behind
								merida.currentX += (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)) / counterFactor;

								tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() - (tilesLayer.viewWindowGetX() - (((PathFollower)pathFollower.elementAt(panningGaurdId)).currX - 160)) / counterFactor, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
							}
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - (240 - (meridaPositionLimitY - heightfactor)) > tilesLayer.viewWindowGetY())
						{
							if(tilesLayer.viewWindowGetY() < mapPanningLimitC - 400)
							{
								merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;

								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitC - 400));
							}
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY < tilesLayer.viewWindowGetY())
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitD)
							{
								merida.currentY -= (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor;

								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + (((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - meridaPositionLimitY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitD));
							}
						}
					}

					mapPanCounter++;

					// After three times counterFactor frames, start following the guard.
					if(mapPanCounter > counterFactor * tempCounter)
					{
						mapPanningState = 2;
						mapPanCounter = 0;
					}
					break;

				// Follows the guard along his path
				case 2:
					if(meridaHorizontalSide == 2)
					{
						if(tilesLayer.viewWindowGetX() < (mapPanningLimitB - 240))
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx;
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(tilesLayer.viewWindowGetX() > mapPanningLimitC)
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dx;
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - tilesLayer.viewWindowGetY() < 400 - meridaPositionLimitY)
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitD)
							{
								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() - ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy, mapPanningLimitD));
								merida.currentY += ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy;
							}
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currY - tilesLayer.viewWindowGetY() < meridaPositionLimitY)
						{
							if(tilesLayer.viewWindowGetY() > mapPanningLimitD)
							{
								tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy, mapPanningLimitD));
								merida.currentY -= ((PathFollower)pathFollower.elementAt(panningGaurdId)).dy;
							}
						}
					}

					// If the guard has reached the end of his / her path.
					if(((PathFollower)pathFollower.elementAt(panningGaurdId)).currIndex == panningGaurdEndPoint)
					{
						// In the castle level the guard catches Merida.
						if(level == 3)
						{
							mapPanningWithCastelGard = false;
							coughtDelay = 0;

							((PathFollower)pathFollower.elementAt(panningGaurdId)).detected = true;
							caught_by_enemy_type = 0;
							// Caught by enemy state
							gameState = 6;
						}
						else
						{
							mapPanningState = 3;

							isTutorial = false;
						}
					}
					break;

				// Pans back to where the panning started
				case 3:
					if(meridaHorizontalSide == 2)
					{
						if(merida.currentX > meridaPositionLimitX)
						{
							tilesLayer.viewWindowSetPosition(Math.min(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitB - 240), tilesLayer.viewWindowGetY());
							merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
						}
					}
					else if(meridaHorizontalSide == 1)
					{
						if(merida.currentX < meridaPositionLimitX)
						{
							tilesLayer.viewWindowSetPosition(Math.max(tilesLayer.viewWindowGetX() + (merida.currentX - meridaPositionLimitX) / counterFactor, mapPanningLimitA), tilesLayer.viewWindowGetY());
							merida.currentX -= (merida.currentX - meridaPositionLimitX) / counterFactor;
						}
					}

					if(meridaVerticalSide == 3)
					{
						if(tilesLayer.viewWindowGetY() >= mapPanStartY)
						{
							merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;

							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.max(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitD));
						}
					}
					else if(meridaVerticalSide == 4)
					{
						if(tilesLayer.viewWindowGetY() <= mapPanStartY)
						{
							merida.currentY -= (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor;

							tilesLayer.viewWindowSetPosition(tilesLayer.viewWindowGetX(), Math.min(tilesLayer.viewWindowGetY() + (mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor, mapPanningLimitC - 400));
						}
					}

					if((mapPanStartY - tilesLayer.viewWindowGetY()) / counterFactor == 0 && (merida.currentX - meridaPositionLimitX) / counterFactor == 0)
					{
						mapPanningWithCastelGard = false;
						
						if(panningGaurdId == 3 && level == 0)
						{
							isTutorial = true;
							currentTutorialPopup = 24;
						}
						
						mapPanningState = 0;
						gameState = 0;
					}
					break;
			}
		}
}

import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

//-----------------------------------------------------------------------------
public class BraveCanvas extends JgCanvas implements BraveConstants {
	public static boolean doorCollision = false;

	static byte shotArrowCounter = 0;
	static short shotArrowPositionX;
	static short shotArrowPositionY;
	static byte shotArrowAngle;
	static byte showArrowBlast = 0;
	public static byte bowAttackAngle;

	public static Merida merida;

	public static AnimSet arrowsAnimSet;

	CellLayer tilesLayer;

	CollisionBox arrowArea[];

	public long popUpTimer = 200;
	public long saveTimer = 30;

	public long popUpStartTime;
	public long popUpMySecond;
	public long popUpEndTime;

	public long saveStartTime;
	public long saveMySecond;
	public long saveEndTime;

	public long swordStartTime;
	public long swordMySecond;
	public long swordEndTime;

	int oldViewWindowGetX;
	int oldViewWindowGetY;

	public void checkArrowCollision() {
		CollisionBox arrowCollision[] = new CollisionBox[arrowsAnimSet
				.getFrame(0 + shotArrowAngle).getCollisionNumber()];

		for (int i = 0; i < arrowCollision.length; i++) {
			arrowCollision[i] = new CollisionBox();
		}

		if (merida.facingRight)
			arrowsAnimSet.getFrame(0 + shotArrowAngle)
					.getCollisionBoxes(0, arrowCollision);
		else
			arrowsAnimSet.getFrame(0 + shotArrowAngle)
					.getCollisionBoxes(2, arrowCollision);

		if (arrowArea != null)
			for (int i = 0; i < arrowArea.length; i++) {
				arrowArea[i].translate(oldViewWindowGetX
						- tilesLayer.viewWindowGetX(), oldViewWindowGetY
						- tilesLayer.viewWindowGetY());

				if ((merida.currentX + tilesLayer.viewWindowGetX()) > arrowArea[i].x
						&& (merida.currentX + tilesLayer.viewWindowGetX()) < (arrowArea[i].x + arrowArea[i].width)
						&& (merida.currentY + tilesLayer.viewWindowGetY()) > arrowArea[i].y
						&& (merida.currentY + tilesLayer.viewWindowGetY()) < (arrowArea[i].y
								+ arrowArea[i].height + 50)) {

					for (int j = 0; j < arrowCollision.length; j++) {

						arrowCollision[j].translate(shotArrowPositionX,
								shotArrowPositionY);

						if (bowAttackAngle <= 2) {

							if (arrowCollision[0].intersects(arrowArea[i].x,
									arrowArea[i].y - 40, arrowArea[i].width, 80)) {

								showArrowBlast = 1;
								shotArrowPositionX = (short) arrowCollision[0].x;
								shotArrowPositionY = (short) (arrowArea[i].y + 40);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}

							else if (merida.facingRight) {
								if (arrowCollision[0].intersects(arrowArea[i].x
										+ arrowArea[i].width - 40,
										arrowArea[i].y, 40, arrowArea[i].height)) {

									showArrowBlast = 1;
									shotArrowPositionX = (short) (arrowArea[i].x
											+ arrowArea[i].width - 30);
									shotArrowPositionY = (short) arrowCollision[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							} else if (!merida.facingRight)
								if (arrowCollision[0]
										.intersects(arrowArea[i].x - 40,
												arrowArea[i].y, 40,
												arrowArea[i].height)) {

									showArrowBlast = 1;
									shotArrowPositionX = (short) (arrowArea[i].x + 10);
									shotArrowPositionY = (short) arrowCollision[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
						}

						else if (bowAttackAngle == 3) {

							if (!doorCollision) {

								if (merida.facingRight) {
									if (arrowCollision[0]
											.intersects(arrowArea[i].x
													+ arrowArea[i].width - 40,
													arrowArea[i].y, 100,
													arrowArea[i].height)) {

										showArrowBlast = 1;
										shotArrowPositionX = (short) (arrowArea[i].x
												+ arrowArea[i].width - 30);
										shotArrowPositionY = (short) arrowCollision[0].y;
										shotArrowCounter = (byte) -shotArrowCounter;

										return;
									}
								} else if (!merida.facingRight)
									if (arrowCollision[0].intersects(
											arrowArea[i].x - 40, arrowArea[i].y,
											40, arrowArea[i].height)) {

										showArrowBlast = 1;
										shotArrowPositionX = (short) (arrowArea[i].x + 10);
										shotArrowPositionY = (short) arrowCollision[0].y;
										shotArrowCounter = (byte) -shotArrowCounter;

										return;
									}
							}
						}

						else if (bowAttackAngle == 4) {
							if (merida.facingRight) {
								if (arrowCollision[0].intersects(arrowArea[i].x
										+ arrowArea[i].width - 40,
										arrowArea[i].y, 40, arrowArea[i].height)) {

									showArrowBlast = 2;
									shotArrowPositionX = (short) (arrowArea[i].x
											+ arrowArea[i].width - 30);
									shotArrowPositionY = (short) arrowCollision[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							} else if (!merida.facingRight) {
								if (arrowCollision[0].intersects(
										arrowArea[i].x - 40, arrowArea[i].y, 40,
										arrowArea[i].height)) {

									showArrowBlast = 2;
									shotArrowPositionX = (short) (arrowArea[i].x + 10);
									shotArrowPositionY = (short) arrowCollision[0].y;
									shotArrowCounter = (byte) -shotArrowCounter;

									return;
								}
							}
							if (arrowCollision[0].intersects(arrowArea[i].x,
									arrowArea[i].y + arrowArea[i].height,
									arrowArea[i].width, 30)) {

								showArrowBlast = 2;
								shotArrowPositionX = (short) arrowCollision[0].x;
								shotArrowPositionY = (short) (arrowArea[i].y
										+ arrowArea[i].height - 10);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}
						}

						else if (bowAttackAngle == 5) {
							if (arrowCollision[0].intersects(arrowArea[i].x,
									arrowArea[i].y + arrowArea[i].height,
									arrowArea[i].width, 30)) {

								showArrowBlast = 2;
								shotArrowPositionX = (short) (arrowCollision[0].x - (merida.facingRight ? (2 * arrowCollision[0].width)
										: -(2 * arrowCollision[0].width)));
								shotArrowPositionY = (short) (arrowArea[i].y
										+ arrowArea[i].height - 5);
								shotArrowCounter = (byte) -shotArrowCounter;

								return;
							}
						}
					}
				}

				oldViewWindowGetX = tilesLayer.viewWindowGetX();
				oldViewWindowGetY = tilesLayer.viewWindowGetY();
			}

		doorCollision = false;
	}

	public void popUpTimer() {
		popUpEndTime = System.currentTimeMillis();

		if (((popUpEndTime - popUpStartTime) / 40) > 1) {
			popUpMySecond += 1;

			popUpStartTime = System.currentTimeMillis();
		}
	}

	public void saveTimer() {
		saveEndTime = System.currentTimeMillis();

		if (((saveEndTime - saveStartTime) / 40) > 1) {
			saveMySecond += 1;

			saveStartTime = System.currentTimeMillis();
		}
	}

	public void swordUpTimer() {
		swordEndTime = System.currentTimeMillis();

		if (((swordEndTime - swordStartTime) / 40) > 1) {
			swordMySecond += 1;

			swordStartTime = System.currentTimeMillis();
		}
	}
}

public interface BraveConstants {
	/**
	 * Both jump tables have eight steps. Angus rises 85 in total and Merida 96.
	 */
	byte[] ANGUS_JUMP_STEP_Y = {5, 5, 5, 8, 8, 18, 18, 18};
	byte[] MERIDA_JUMP_STEP_Y = {6, 8, 8, 10, 10, 18, 18, 18};
	
	byte STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[] = { //
			6, 0, 0, 8, 0, 0, 3 //
	};
	byte STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[] = { //
			8, 0, 0, 12, 0, 0, 4 //
	};
	byte TELEPORT_TRACK_START[] = { //
			14, 5 //
	};
	byte ARROW_OFFSET_CONST[][] = {
			{ 2, -37 },
			{ 0, -37 },
			{ 17, -38 },
			{ 20, -30 },
			{ 20, -30 },
			{ 11, -29 }
	};
	
	short PAN_TO[][][] = {
			{ },
			{ },
			{ },
			{ {42, 17}, {220, 16}, {205, 29} },
			{ },
			{ {96, 0} },
			{ {208, 5}, {150, 5}, {168, 16} },
			{ {34, 48} },
	};
	
	/**
	 * Each array is built once, when the interface is initialised. Fields initialise in textual
	 * order, so these builder methods must not read any field declared below them.
	 */
	short[][] cameraIndex = createCameraIndex();
	byte[][] trackNo = createTrackNo();
	short[][][] meridaPosition = createMeridaPosition();
	short[][][] CASTLE_GUARD_ARROW_INDICATION = createCastleGuardArrowIndication();
	
	/**
	 * Every non-empty row has an even number of values.
	 */
	static short[][] createCameraIndex() {
		return new short[][] {
				new short[] { 48, 264, 1584, 96, 1236, 432, 528, 600 },
				new short[] { 0, 3, 30, 39 },
				new short[0],
				new short[] { 24, 12, 768, 180, 1896, 180 },
				new short[] { 174, 48 },
				new short[] { 0, 0 },
				new short[] { 0, 336, 1620, 336, 2244, 312 },
		};
	}
	
	static byte[][] createTrackNo() {
		return new byte[][] {
				{ 1, 0, 2, 7 }, { 0, 1, 4, 6 }, { 0 }, { 7, 1, 6 }, { 0 }, { 0 }, { 2, 2, 3 }
		};
	}
	
	/**
	 * The third value of each triple is always 0 or 1. Row 1 holds a single one-value entry, so
	 * reading a second or third value there throws ArrayIndexOutOfBoundsException.
	 */
	static short[][][] createMeridaPosition() {
		return new short[][][] {
				{ { 40, 280, 1 }, { 151, 275, 0 }, { 151, 275, 0 }, { 89, 205, 1 } }, //
				{ { 0 } }, //
				{ { 40, 280, 1 } }, //
				{ { 40, 280, 1 }, { 40, 280, 1 }, { 40, 280, 1 } }, //
				{ { 40, 280, 1 } }, //
				{ { 40, 280, 1 } }, //
				{ { 40, 280, 1 }, { 40, 280, 1 }, { 111, 160, 0 } }, //
		};
	}
	
	/**
	 * Within each row the pairs run with non-decreasing first values, for example 2, 2, 2, 3. Rows
	 * 1, 2, 4 and 5 are empty.
	 */
	static short[][][] createCastleGuardArrowIndication() {
		return new short[][][] {
				{ { 0, 3 }, { 1, 3 }, { 2, 2 }, { 2, 1 }, { 2, 0 }, { 3, 0 }, { 3, 4 }, { 3, 1 }, { 4, 1 }, { 5, 0 },
						{ 5, 2 }, { 6, 0 }, { 6, 3 }, { 8, 3 } },
				{ },
				{ },
				{ { 1, 1 }, { 2, 2 }, { 3, 4 }, { 5, 1 }, { 6, 3 }, { 7, 1 }, { 8, 3 }, { 9, 1 }, { 10, 2 }, { 12, 2 } },
				{ },
				{ },
				{ { 0, 8 }, { 1, 5 }, { 1, 6 }, { 2, 2 }, { 2, 3 }, { 2, 7 }, { 2, 4 }, { 3, 4 }, { 3, 6 }, { 3, 7 },
						{ 4, 4 }, { 4, 5 } },
		};
	}
	
	/**
	 * The index is the angle in whole degrees, so sin[30] is 5000, that is 0.5. Only 91 entries
	 * exist, so any index outside 0..90 throws.
	 */
	short[] sin = createSin();
	
	// sine of 0..90 degrees, scaled by 10000
	static short[] createSin() {
		return new short[] {0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564,
				1736, 1908, 2079, 2250, 2419, 2588, 2756, 2924, 3090, 3256,
				3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848,
				5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293,
				6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547,
				7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572,
				8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336,
				9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816,
				9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986, 9994, 9998,
				10000 //
		};
	}
	
	/**
	 * Rows for the same map are kept together, and each row holds exactly three values.
	 */
	short CAMERA_TRACK_SWITCH[][] = { //		{map, camera track, when}
			{ 9, 12, 15 }, //map, camera track, when
			{ 9, 13, 15 }, //map, camera track, when
			{ 9, 14, 15 }, //map, camera track, when
			{ 9, 15, 15 }, //map, camera track, when
			{ 9, 16, 15 }, //map, camera track, when
			{ 9, 17, 15 }, //map, camera track, when
			{ 9, 18, 15 }, //map, camera track, when
			{ 9, 19, 15 }, //map, camera track, when
			{ 9, 20, 15 }, //map, camera track, when
			{ 9, 21, 15 }, //map, camera track, when
			{ 9, 22, 70 }, //map, camera track, when
			{ 9, 23, 70 }, //map, camera track, when
			{ 9, 24, 120 }, //map, camera track, when
			{ 9, 25, 120 }, //map, camera track, when
			{ 9, 26, 150 }, //map, camera track, when
			{ 9, 27, 240 }, //map, camera track, when
			{ 9, 28, 290 }, //map, camera track, when

			{ 2, 12, 230 }, //map, camera track, when
			{ 2, 13, 230 }, //map, camera track, when
			{ 2, 14, 230 }, //map, camera track, when
			{ 2, 15, 230 }, //map, camera track, when
			{ 2, 16, 230 }, //map, camera track, when
			{ 2, 17, 290 }, //map, camera track, when
			{ 2, 18, 290 }, //map, camera track, when
			{ 2, 19, 320 }, //map, camera track, when
			{ 2, 20, 320 }, //map, camera track, when
			{ 2, 21, 320 }, //map, camera track, when
			{ 2, 22, 320 }, //map, camera track, when
			{ 2, 23, 320 }, //map, camera track, when
			{ 2, 24, 320 }, //map, camera track, when
			{ 2, 25, 320 }, //map, camera track, when
			{ 2, 26, 320 }, //map, camera track, when
			{ 2, 27, 320 }, //map, camera track, when
			{ 2, 28, 320 }, //map, camera track, when

			{ 11, 44, 90 }, //map, camera track, when
			{ 11, 45, 90 }, //map, camera track, when
			{ 7, 44, 220 }, //map, camera track, when
			{ 7, 45, 220 }, //map, camera track, when
	};
}

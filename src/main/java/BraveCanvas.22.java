import jg.JgCanvas;

public class BraveCanvas extends JgCanvas implements BraveConstants {
	String lastAd = "0";
	public static byte unlockedLevel = 0;

	public static boolean rmsContinue = false;
	public static byte rmsLevel;
	public static byte rmsStartFromCheckPoint;

	// Mode 0 loads the saved progress from store 0, mode 1 writes it back.
	public void saveData(int mode) {

		if (mode == 0) {

			byteArraySourceData = dataPersistenceLoadFromStore(0);
			byteArraySourceOffset = 0;

			if (byteArraySourceData != null) {

				lastAd = (byteArrayReadString());
				if ("0".equals(lastAd)) {
					lastAd = "999";
				}
				unlockedLevel = (byte) byteArrayReadInt();

				rmsContinue = byteArrayReadBoolean();
				rmsLevel = (byte) byteArrayReadInt();
				rmsStartFromCheckPoint = (byte) byteArrayReadInt();
			} else {
				unlockedLevel = 0;

				rmsContinue = false;
				rmsLevel = 0;
				rmsStartFromCheckPoint = 0;

			}
			byteArraySourceData = null;

		} else if (mode == 1) {

			byteArrayTargetData = new byte[256];
			byteArrayTargetOffset = 0;

			byteArrayWriteString(lastAd);
			byteArrayWriteInt(unlockedLevel);

			byteArrayWriteBoolean(rmsContinue);
			byteArrayWriteInt(rmsLevel);
			byteArrayWriteInt(rmsStartFromCheckPoint);
			dataPersistenceSaveToStore(0, byteArrayTargetData);
			byteArrayTargetData = null;
		}

	}

}

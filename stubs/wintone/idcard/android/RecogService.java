package wintone.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

/**
 * Stand-in for the ID-card OCR SDK's recognition service (a vendor engine with native code, not published).
 * There is no recognition engine here: an image is loaded when its file exists or its buffer is given, and
 * the recognition itself always answers -6 (card not recognised), so the app's screens take their manual
 * path. A missing image file answers 3 (image not loaded).
 */
public class RecogService extends Service {
    public static int nMainID;
    public static boolean isRecogByPath;
    public static boolean isOnlyReadSDAuthmodeLSC;

    private final recogBinder binder = new recogBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class recogBinder extends Binder {
        private boolean imageLoaded;

        public ResultMessage getRecogResult(RecogParameterMessage message) {
            ResultMessage result = new ResultMessage();
            boolean image = message.nv21bytes != null
                    || message.lpFileName != null && new File(message.lpFileName).isFile();
            result.ReturnLoadImageToMemory = image ? 0 : 3;
            result.ReturnRecogIDCard = image ? -6 : 0;
            return result;
        }

        public void SetROI(int left, int top, int right, int bottom) {
        }

        public int LoadBufferImageEx(byte[] data, int width, int height, int bitCount, int color) {
            imageLoaded = data != null && data.length > 0;
            return imageLoaded ? 0 : 3;
        }

        /** No frame edge is found without an engine. */
        public int ConfirmSideLineEx(int type) {
            return imageLoaded ? -1 : 3;
        }

        public int CheckPicIsClearEx() {
            return -1;
        }
    }
}

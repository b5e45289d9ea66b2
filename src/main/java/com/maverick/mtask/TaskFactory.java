/*
 * Turns an integer message type into a fresh task object. A static SparseArray, filled once by the
 * static initializer when the class loads, maps each type to a BaseTask subclass. newTaskInstance
 * looks the type up and builds that class by reflection through its public no-argument
 * constructor. An unregistered type yields null, while a registered class that cannot be built is
 * logged and rethrown as a RuntimeException. The map is only read after class initialization,
 * which the JVM completes before any call runs.
 */
package com.maverick.mtask;

import android.util.Log;
import android.util.SparseArray;

import com.maverick.mtask.base.BaseTask;
import com.maverick.mtask.impl.EndRoomScreenSharingTask;
import com.maverick.mtask.impl.GifChatTask;
import com.maverick.mtask.impl.GroupPhotoNoUploadShareTask;
import com.maverick.mtask.impl.GroupPhotoShareTask;
import com.maverick.mtask.impl.ImageChatTask;
import com.maverick.mtask.impl.ImageGifChatTask;
import com.maverick.mtask.impl.ImageGifNoUpLoadChatTask;
import com.maverick.mtask.impl.ImageNoUpLoadChatTask;
import com.maverick.mtask.impl.ImageNoUpLoadSnapChatTask;
import com.maverick.mtask.impl.ImageSnapChatTask;
import com.maverick.mtask.impl.LockRoomTask;
import com.maverick.mtask.impl.MessageNewPeekNoUploadTask;
import com.maverick.mtask.impl.MessageNewPeekTask;
import com.maverick.mtask.impl.MessagePeekNoUploadTask;
import com.maverick.mtask.impl.MessagePeekTask;
import com.maverick.mtask.impl.ReadChatTask;
import com.maverick.mtask.impl.ReplyFeedChatTask;
import com.maverick.mtask.impl.ReplyRollCallChatTask;
import com.maverick.mtask.impl.RoomCallAnswerTask;
import com.maverick.mtask.impl.RoomCallCancelTask;
import com.maverick.mtask.impl.RoomCallDeclineTask;
import com.maverick.mtask.impl.RoomRequestBusyTask;
import com.maverick.mtask.impl.RoomRequestOkTask;
import com.maverick.mtask.impl.ShareRoomTask;
import com.maverick.mtask.impl.SoundCloudRecommendTask;
import com.maverick.mtask.impl.SoundCloudSyncTask;
import com.maverick.mtask.impl.TextChatTask;
import com.maverick.mtask.impl.TypingChatTask;
import com.maverick.mtask.impl.UserLeftChatRoomTask;
import com.maverick.mtask.impl.VideoChatTask;
import com.maverick.mtask.impl.VideoNoUpLoadChatTask;
import com.maverick.mtask.impl.VideoRecommendTask;
import com.maverick.mtask.impl.VideoSyncTask;
import com.maverick.mtask.impl.VoiceChatTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TaskFactory {

    private static final String TAG = "TaskFactory";

    /**
     * Keyed by message type. The registered keys are 1 to 3 and every value from 1002 to 1032, so
     * a type such as 4 or 1001 finds nothing. SparseArray keeps its keys sorted internally, so the
     * order of the put calls does not matter, and a second put with the same key would replace the
     * first class.
     */
    private static final SparseArray<Class<? extends BaseTask>> mHolderClazz =
            new SparseArray<>();

    static {
        // Adding a new message type takes one put here. The class must have a public no-argument
        // constructor, or newTaskInstance throws for that type.
        mHolderClazz.put(1, TextChatTask.class);
        mHolderClazz.put(2, LockRoomTask.class);
        mHolderClazz.put(3,
                ShareRoomTask.class);

        mHolderClazz.put(1010,
                RoomCallAnswerTask.class);
        mHolderClazz.put(1009,
                RoomCallDeclineTask.class);
        mHolderClazz.put(1011,
                RoomCallCancelTask.class);

        mHolderClazz.put(1002, GifChatTask.class);
        mHolderClazz.put(1003, VoiceChatTask.class);
        mHolderClazz.put(1004, TypingChatTask.class);

        mHolderClazz.put(1006,
                VideoRecommendTask.class);
        mHolderClazz.put(1005, VideoSyncTask.class);
        mHolderClazz.put(1007, ReadChatTask.class);
        mHolderClazz.put(1008,
                UserLeftChatRoomTask.class);
        mHolderClazz.put(1012,
                RoomRequestOkTask.class);
        mHolderClazz.put(1013,
                RoomRequestBusyTask.class);
        mHolderClazz.put(1014,
                SoundCloudRecommendTask.class);
        mHolderClazz.put(1015,
                SoundCloudSyncTask.class);
        mHolderClazz.put(1016,
                EndRoomScreenSharingTask.class);
        mHolderClazz.put(1017, ImageChatTask.class);
        mHolderClazz.put(1018, VideoChatTask.class);
        mHolderClazz.put(1019, ImageGifChatTask.class);
        mHolderClazz.put(1020, GroupPhotoShareTask.class);
        mHolderClazz.put(1021, ImageSnapChatTask.class);

        mHolderClazz.put(1022, ImageNoUpLoadSnapChatTask.class);
        mHolderClazz.put(1023, GroupPhotoNoUploadShareTask.class);

        mHolderClazz.put(1024, ImageNoUpLoadChatTask.class);
        mHolderClazz.put(1025, VideoNoUpLoadChatTask.class);
        mHolderClazz.put(1026, ImageGifNoUpLoadChatTask.class);

        mHolderClazz.put(1027, MessagePeekTask.class);
        mHolderClazz.put(1028, MessagePeekNoUploadTask.class);

        mHolderClazz.put(1030, MessageNewPeekTask.class);
        mHolderClazz.put(1031, MessageNewPeekNoUploadTask.class);
        mHolderClazz.put(1029, ReplyRollCallChatTask.class);
        mHolderClazz.put(1032, ReplyFeedChatTask.class);
    }

    /**
     * Builds a new object on every call, so callers never share a task instance. Unregistered
     * types return null, so callers must check the result: newTaskInstance(1) returns a new
     * TextChatTask, while newTaskInstance(4) returns null.
     */
    public static BaseTask newTaskInstance(int messageType) {
        Class<? extends BaseTask> c = mHolderClazz.get(messageType);
        if (c == null) {
            return null;
        }

        try {
            // getConstructor finds only public constructors, so a class whose no-argument
            // constructor is private or package-private ends in NoSuchMethodException. The
            // unchecked cast holds because every registered class extends BaseTask.
            Constructor<? extends BaseTask> cons =
                    (Constructor<? extends BaseTask>) c.getConstructor();
            // An exception thrown inside the task's constructor arrives wrapped in
            // InvocationTargetException, and an abstract class gives InstantiationException.
            return cons.newInstance();
        } catch (NoSuchMethodException e) {
            // Each catch logs the class name and rethrows unchecked, so a broken registration
            // stops the caller instead of looking like an unknown type's null.
            Log.e(TAG, "newTaskInstance: no one params constructor for " +
                    c.getName(), e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "newTaskInstance: create instance error for " +
                    c.getName(), e);
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "newTaskInstance: create instance error for " +
                    c.getName(), e);
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            Log.e(TAG, "newTaskInstance: create instance error for " +
                    c.getName(), e);
            throw new RuntimeException(e);
        }
    }
}

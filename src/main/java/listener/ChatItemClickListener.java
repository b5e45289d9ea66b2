package listener;

import android.view.View;
import android.widget.TextView;

import com.maverick.base.database.entity.Chat;

/**
 * Receives taps on a chat message row that need the screen: mainly a tap on the "send failed"
 * mark, which offers to resend the message. The holder passes the views of its sending state so
 * the listener can update them:
 * textView (the text bubble, text messages only), failureView (the failed mark), sendingView
 * (the progress view), extraView and failureRoot (kind-specific parts, may be null), maxWidth
 * (the bubble width of text messages, else 0), messageKind (1 text, 2 GIF, 3 voice, 5 video,
 * 6 snap/peek), position (adapter position) and the message.
 *
 * Declared in Java so that implementations and callers may treat the views as nullable or not.
 */
public interface ChatItemClickListener {

    void onChatAction(TextView textView, View failureView, View sendingView, View extraView,
                      View failureRoot, int maxWidth, int messageKind, int position, Chat chat);

    default void onItemClick(TextView textView, View failureView, View sendingView, View extraView,
                             View failureRoot, int maxWidth, int messageKind, int position, Chat chat) {
        onChatAction(textView, failureView, sendingView, extraView, failureRoot, maxWidth, messageKind, position, chat);
    }

    default void onChatItemClick(TextView textView, View failureView, View sendingView, View extraView,
                                 View failureRoot, int maxWidth, int messageKind, int position, Chat chat) {
        onChatAction(textView, failureView, sendingView, extraView, failureRoot, maxWidth, messageKind, position, chat);
    }
}

/*
 * Builds and shows the ban and appeal dialogs. Most entry points put together a message with an
 * appeal line below it and wrap it in a SpannableStringBuilder. They then create a
 * BannedRejectDialog on that same builder, and only after that attach a ClickableSpan and a blue
 * ForegroundColorSpan to the appeal text. The dialog has to exist first because the span's click
 * dismisses it, and every span is set before showFullScreen. Each appeal click calls
 * CommonModule.service.launchAppealFragment. The Boolean functions return their ban condition, so
 * callers can learn whether a dialog was raised. The follow warning uses CommonHintDialog instead.
 */
@file:JvmName("BannedRejectDialogKt")

package com.maverick.base.widget.dialog.confirm

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ErrorMsg
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.modules.CommonModule
import com.maverick.base.proto.RoomLock
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import toast.ToastUtils

/**
 * Splits a server message holding one link into a main line and a tappable button line. For
 * example, "You are banned. <a href=x>Appeal</a>" becomes "You are banned. " on the first line and
 * "Appeal" on the second.
 */
fun showBannedDialog(
    context: Context,
    serverString: String,
    groupId: String = ""
) {
    val contentMain: String
    val contentBtn: String
    var tmpContentBtn = ""
    var tmpContentMain = serverString

    // With an empty message both parts stay empty, so the dialog text is just the line break.
    if (!TextUtils.isEmpty(serverString)) {
        // 取"<a .*>"中的".*"
        val indexOfAlink = serverString.indexOf("<a", 0, false)
        val indexOfAlinkEnd = serverString.indexOf(">", indexOfAlink, false)
        // Without both "<a" and a later ">", the message is shown whole and no button is made.
        if (indexOfAlink >= 0 && indexOfAlinkEnd >= 0) {
            // Cutting from "<a" up to the first ">" after it and then dropping the 2 chars of "<a" leaves
            // only the attribute text.
            val strInAngle = serverString.substring(indexOfAlink, indexOfAlinkEnd)
                .substring(2)
            LogUtil.info("showBannedDialog", "showBannedDialog()---   strInAngle = $strInAngle")

            // 替换串
            tmpContentMain = tmpContentMain.replace("<a$strInAngle>", "<a>", ignoreCase = false)

            // 定义标签
            val tag1 = "<a>"
            // The fixed lengths of these tags, 3 and 4, are the offsets used below to strip them.
            val tag2 = "</a>"

            // 计算contentBtn的左右标签下标
            val indexOfBtnTag1 = tmpContentMain.indexOf(tag1, 0, false)
            var indexOfBtnTag2 = tmpContentMain.indexOf(tag2, 0, false)
            // In the example, after the opening tag becomes bare "<a>", it sits at index 16. The
            // cut from 16 up to "</a>" minus the 3 tag characters gives "Appeal".
            if (indexOfBtnTag1 >= 0 && indexOfBtnTag2 >= 0) {
                val startStr = tmpContentMain.substring(0, indexOfBtnTag1)
                LogUtil.info("showBannedDialog", "showBannedDialog()---   startStr = $startStr")
                // 取相应contentBtn, 包括标签
                tmpContentBtn = tmpContentMain.substring(indexOfBtnTag1, indexOfBtnTag2)
                // 去除标签
                tmpContentBtn = tmpContentBtn.substring(3)
                LogUtil.info(
                    "showBannedDialog",
                    "showBannedDialog()---   btnStr = $tmpContentBtn"
                )
                // Moves past the 4 characters of "</a>" so that endStr begins right after the
                // closing tag.
                indexOfBtnTag2 += 4
                // 取相应标签外的contentScan
                val endStr = tmpContentMain.substring(indexOfBtnTag2, tmpContentMain.length)
                LogUtil.info("showBannedDialog", "showBannedDialog()---   endStr = $endStr")
                // The main line keeps only the text before the link.
                tmpContentMain = startStr
            }
        }
        contentMain = tmpContentMain
        contentBtn = tmpContentBtn
    } else {
        contentMain = tmpContentMain
        contentBtn = ""
    }

    // The button text is always placed on its own second line, below the main text.
    val content = contentMain + "\n" + contentBtn
    val builder = SpannableStringBuilder(content)
    val dialog = BannedRejectDialog(context, builder)

    // Link styling is added only when a button text was extracted.
    if (contentBtn.isNotEmpty()) {
        // This finds the button text on its own line, after the main line and the line break.
        val index = builder.indexOf(contentBtn, contentMain.length + 1, false)
        // The span runs to the builder's end, because contentBtn was appended last. Tapping it
        // closes the dialog, then opens the appeal screen for groupId.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialog.dismiss()
                CommonModule.service.launchAppealFragment(context, groupId)
            }
        }, index, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4D9FFF)),
            index,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    dialog.showFullScreen()
    LogUtil.info("showBannedDialog", "showBannedDialog()---   show dialog")
}

/**
 * Raises the dialog only when the current user is banned from public activity and the target is
 * public. The target counts as public if roomLock equals the ROOM_LOCK_PUBLIC ordinal or isPublic
 * is set. With the defaults, -1 and false, nothing is shown.
 */
fun showBannedPublicActivityDialog(
    context: Context,
    roomLock: Int = -1,
    isPublic: Boolean = false,
    groupId: String = ""
): Boolean {
    val forumActJoinAuth = UserManager.currentUser().isBannedPublicActivity()
    if (forumActJoinAuth && (roomLock == RoomLock.ROOM_LOCK_PUBLIC.ordinal || isPublic)) {
        // A banType of 8 picks the three-day wording and any other value picks the permanent one.
        // That wording is formatted into the title, and the appeal sentence follows after a line
        // break.
        val content = context.getFormattedString(
            R.string.popup_confined_3days_title,
            context.getString(
                if (UserManager.currentUser().banType == 8)
                    R.string.common_confined_3days else R.string.common_confined_permanently
            )
        ) + "\n" + context.getString(R.string.banned_let_us_know)
        val builder = SpannableStringBuilder(content)
        val dialog = BannedRejectDialog(context, builder)

        // The appeal sentence is found in the builder, and everything from there to the end
        // becomes the blue tappable link.
        val go2appeal = context.getString(R.string.banned_let_us_know)

        (builder.indexOf(go2appeal)).run {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dialog.dismiss()
                    CommonModule.service.launchAppealFragment(context, groupId)
                }
            }, this, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4D9FFF)),
                this,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        dialog.showFullScreen()
    }
    // Re-evaluates the same condition that gated the dialog, so a true result means the dialog was
    // requested.
    return forumActJoinAuth&&(roomLock == RoomLock.ROOM_LOCK_PUBLIC.ordinal||isPublic)
}

/**
 * Handles an error response. Alert errors become a dialog whose HTML links open the appeal screen,
 * and any other error is shown as a toast of its content.
 */
fun showBannedPublicActivityDialogWithServerError400(context: Context, errorMsg: ErrorMsg, onClicked:()->Unit = {}){
    if (ApiErrorParser.isAlert(errorMsg)) {
        // Rewriting "<a url" to "<a href" lets Html.fromHtml turn the link into a URLSpan.
        // Newlines become "<br>" because HTML parsing would otherwise collapse them. For example,
        // "Banned.\n<a url=x>Appeal</a>" becomes the text "Banned.\nAppeal", with a URLSpan over
        // "Appeal".
        val content = errorMsg.content.replace("<a url", "<a href")
            .replace("\n", "<br>")
        val stringBuilder = SpannableStringBuilder(Html.fromHtml(content))
        // The spans are collected before the loop, because the loop removes and adds spans on the
        // same builder.
        val urlSpans: Array<URLSpan> =
            stringBuilder.getSpans(0, stringBuilder.length, URLSpan::class.java)
        val dialog = BannedRejectDialog(context, stringBuilder)
        for (urlSpan in urlSpans) {
            val myClickableSpan = object : ClickableSpan() {
                override fun onClick(p0: View) {
                    dialog.dismiss()
                    // The appeal screen opens with an empty group id, and the caller's onClicked
                    // runs after it.
                    CommonModule.service.launchAppealFragment(context, "")
                    onClicked.invoke()
                }
            }
            val start: Int = stringBuilder.getSpanStart(urlSpan)
            val end: Int = stringBuilder.getSpanEnd(urlSpan)
            // Removing the URLSpan means LinkMovementMethod only runs the appeal click and does
            // not also open the link's URL.
            stringBuilder.removeSpan(urlSpan)
            stringBuilder.setSpan(
                myClickableSpan,
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4D9FFF)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        dialog.showFullScreen()
    } else {
        ToastUtils.show(context, errorMsg.content)
    }
}

/**
 * Asks for confirmation with "No" as the negative button and "Yes" as the positive one. onYes runs
 * on the positive click, and onNo defaults to doing nothing.
 */
fun showBannedUserFollowTipDialog(
    context: Context,
    content: String = context.getString(R.string.follow_warning_title),
    onYes: () -> Unit,
    onNo: () -> Unit = {},
) {
    CommonHintDialog(context)
        .showDialog(
            content,
            context.getString(R.string.common_no),
            context.getString(R.string.common_yes),
            negativeColor = ContextCompat.getColor(context, R.color.dialog_color_white),
            positiveColor = ContextCompat.getColor(context, R.color.dialog_color_62FD75)
        ).run {
            setOnPositiveClick(onYes)
            setOnNegativeClick(onNo)
        }
}

/**
 * Shows the permanent-ban message with an appeal link when the current user is banned, then
 * returns the banned state.
 */
fun showJoinRoomRejectedWithBan(context: Context, groupId: String = ""): Boolean {
    if (UserManager.currentUser().isBanned()) {
        val content = context.getFormattedString(
            R.string.popup_confined_3days_title,
            context.getString(R.string.common_banned_permanently)
        ) + "\n" + context.getString(R.string.banned_let_us_know)
        val builder = SpannableStringBuilder(content)
        val dialog = BannedRejectDialog(context, builder)

        val go2appeal = context.getString(R.string.banned_let_us_know)

        (builder.indexOf(go2appeal)).run {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dialog.dismiss()
                    CommonModule.service.launchAppealFragment(context, groupId)
                }
            }, this, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4D9FFF)),
                this,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        dialog.showFullScreen()
    }
    return UserManager.currentUser().isBanned()
}

/**
 * Uses the same text, link and return value as showJoinRoomRejectedWithBan, and is called when
 * sending a message is blocked.
 */
fun showSendMessageRejectedWithBan(context: Context, groupId: String = ""): Boolean {
    if (UserManager.currentUser().isBanned()) {
        val content = context.getFormattedString(
            R.string.popup_confined_3days_title,
            context.getString(R.string.common_banned_permanently)
        ) + "\n" + context.getString(R.string.banned_let_us_know)
        val builder = SpannableStringBuilder(content)
        val dialog = BannedRejectDialog(context, builder)

        val go2appeal = context.getString(R.string.banned_let_us_know)

        (builder.indexOf(go2appeal)).run {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    dialog.dismiss()
                    CommonModule.service.launchAppealFragment(context, groupId)
                }
            }, this, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4D9FFF)),
                this,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        dialog.showFullScreen()
    }
    // Reads the banned state again, so the result matches the check that decided whether the
    // dialog was shown.
    return UserManager.currentUser().isBanned()
}

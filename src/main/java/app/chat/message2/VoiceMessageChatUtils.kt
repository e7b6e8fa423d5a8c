/*
 * Binds voice messages in a chat list to audio playback. setVoiceClickListener gives each voice
 * view its own playing flag, and onVoiceClick uses that flag to start or stop playback through the
 * AudioPlayManager singleton. While a message plays, its icon is an animated gif; otherwise it is
 * a static image. The duration label counts down from the player's progress callbacks, which
 * update views through runOnMainThread. bindResendView shows the send-status view for failed
 * messages and hands a tapped message back to the callback, and getVoiceWidth sizes the bubble
 * from the message length.
 */
package app.chat.message2

import app.garnotia.util.screen.ScreenUtil
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.kit.record.AudioPlayListener
import app.audio.kit.record.AudioPlayManager
import app.garnotia.util.AppUtils
import app.garnotia.util.DateUtil
import com.pro.chat.hoda.R
import com.pro.chat.hoda.bean.msg.HodaContentHolderBean
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object VoiceMessageChatUtils {

    /**
     * Toggles playback. isPlay is shared across clicks on the same view, so a click while playing
     * stops playback and restores the static icon. An empty URL only shows the error toast.
     */
    fun onVoiceClick(proxyUrl: String, context: Context, isPlay: Ref.BooleanRef, isRight: Boolean, voiceImage: ImageView, tvDuration: TextView, view: View) {
        if (proxyUrl.isEmpty()) {
            context.showToast(R.string.h8)
        } else {
            if (isPlay.element) {
                AudioPlayManager.getInstance().stopPlay()
                HodaImageLoadUtil.loadResource(context, voiceImage, if (isRight) R.mipmap.dd else R.mipmap.d9)
                isPlay.element = false
            } else {
                // isPlay becomes true in onStart, not here, so it stays false if playback never
                // starts.
                AudioPlayManager.getInstance().startPlay(
                    context, Uri.parse(proxyUrl),
                    object : AudioPlayListener {
                        // total length of the voice message, in seconds
                        var totalSeconds: Int = 0

                        // seconds left to play
                        var secondsLeft: Int = 1
                            private set

                        // Restores the static icon, clears the flag and resets the label to the
                        // full length, so the next click starts playback again.
                        override fun onStop(who: Uri) {
                            HodaImageLoadUtil.loadResource(context, voiceImage, if (isRight) R.mipmap.dd else R.mipmap.d9)
                            isPlay.element = false
                            tvDuration.text = DateUtil.formatDuration(totalSeconds.toLong())
                        }

                        override fun onComplete(who: Uri) {
                            HodaImageLoadUtil.loadResource(context, voiceImage, if (isRight) R.mipmap.dd else R.mipmap.d9)
                            isPlay.element = false
                            runOnMainThread { tvDuration.text = DateUtil.formatDuration(totalSeconds.toLong()) }
                        }

                        // secondsLeft starts at 1, so this reports remaining time until the first
                        // progress update says otherwise.
                        override fun hasRemainingTime(): Boolean {
                            return secondsLeft > 0
                        }

                        override fun onProgress(who: Uri, duration: Int, now: Int) {
                            // Integer division truncates: a duration of 12500 ms at position 4200
                            // ms gives totalSeconds 12 and secondsLeft 8, so the label counts down
                            // in whole seconds.
                            this.totalSeconds = duration / 1000
                            this.secondsLeft = (duration - now) / 1000
                            runOnMainThread { tvDuration.text = DateUtil.formatDuration(secondsLeft.toLong()) }
                        }

                        override fun onStart(who: Uri) {
                            isPlay.element = true
                            HodaImageLoadUtil.loadGif(context, voiceImage, if (isRight) R.mipmap.df else R.mipmap.de)
                        }

                        override fun onError() {
                            context?.showToast(R.string.h8)
                        }
                    })
            }
        }
    }

    fun onResendClick(
        callback: MessageCallback,
        message: Message,
        view: View
    ) {
        // The failed message is passed back through onMessageReceived, and the callback decides
        // what resending means.
        callback.onMessageReceived(message)
    }

    /**
     * Width is 100dp plus three times one dp per second, capped at 240dp. For example, 10 seconds
     * gives 130dp, and 50 seconds gives 250dp, which is capped to 240dp. Zero or negative seconds
     * leave 100dp.
     */
    fun getVoiceWidth(context: Context, second: Float): Int {
        var voiceWidth: Int = ScreenUtil.dpToPx(context, 100f)
        if (second > 0f) {
            val secondWidth: Int = ScreenUtil.dpToPx(context, second)
            val maxVoiceWidth: Int = ScreenUtil.dpToPx(context, 240f)
            voiceWidth += secondWidth * 3
            if (voiceWidth > maxVoiceWidth) {
                voiceWidth = maxVoiceWidth
            }
        }
        return voiceWidth
    }

    /**
     * Each call launches on a new main-dispatcher scope, so code passed in from player callbacks
     * can safely touch views.
     */
    fun runOnMainThread(run: () -> Unit): Job = CoroutineScope(Dispatchers.Main).launch { run() }

    fun bindResendView(
        holderBase: HodaContentHolderBean,
        message: Message,
        callback: MessageCallback
    ) {
        // The status view is only made visible for FAILED messages, and its click runs
        // onResendClick with that message.
        if ((message.sentStatus == Message.SentStatus.FAILED)) {
            holderBase.frameHolder.sendStatus.visibility = View.VISIBLE
            holderBase.frameHolder.sendStatus.setOnClickListener { onResendClick(callback, message, it) }
        }
    }

    fun setVoiceClickListener(
        voiceView: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: ImageView,
        isRight: Boolean
    ) {
        // Each call creates one flag, captured by the listener, so every click on this view reads
        // and updates the same playing state.
        val isPlay = Ref.BooleanRef()
        voiceView.setOnClickListener { view -> onVoiceClick(proxyUrl, context, isPlay, isRight, voiceImage, tvDuration, view) }

    }

}

/*
 * Text view that shows at most two lines with a trailing ellipsis unless it is told to expand.
 * setContent stores the full text and the flag. Each onMeasure lays the text out with a
 * StaticLayout at the padded width, puts in either the truncated or the full text, and tells the
 * ExpandListener which case applies. It then sets its height from the bounds of the lines it
 * keeps.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HodaExpandTextView extends AppCompatTextView {

    public String             fullText;
    public boolean            expanded;
    public ExpandListener expandListener;

    public HodaExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the first measure, since onMeasure lays out fullText; the truncation itself
     * happens in the next measure pass.
     */
    public void setContent(String content, boolean changed, ExpandListener listener) {
        this.fullText = content;
        this.expanded = changed;
        this.expandListener = listener;
        setText(fullText);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 当前view的宽度，执行完onMeasure之后就拿到了
        int width = getMeasuredWidth();
        // 获取StaticLayout对象，我们可以根据它来从fullText中截取部分文本
        // 另外，宽度填写的是当前view的宽度减去左右的padding
        StaticLayout staticLayout = new StaticLayout(fullText, getPaint(),
                width - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        int lineCount = staticLayout.getLineCount();
        // 只关注2行内容
        if (lineCount > 2) {
            if (!expanded) {
                //截断到两行，第二行末尾加省略号
                float trailWidth = getPaint().measureText("...");
                int secondLineStart = staticLayout.getLineStart(1);
                int secondLineEnd = staticLayout.getLineEnd(1);
                //从第二行末尾向前找到宽度能放下省略号的位置
                String secondLineFullText = fullText.substring(secondLineStart, secondLineEnd);
                int end = 0;
                // Walks back to the shortest tail at least as wide as the ellipsis. If "..." is
                // 12px and the last one and two characters measure 6px and 12px, end lands on the
                // second-to-last character and both are dropped. If no tail is wide enough, end
                // stays 0 and the second line becomes only the ellipsis.
                for (int i = secondLineFullText.length() - 1; i >= 0; i--) {
                    String tail = secondLineFullText.substring(i);
                    float tailTextWidth = getPaint().measureText(tail);
                    if (tailTextWidth >= trailWidth) {
                        end = i;
                        break;
                    }
                }
                String secondLineText = secondLineFullText.substring(0, end) + "...";
                String text = fullText.substring(0, secondLineStart);
                setText(text + secondLineText);
                expandListener.onCollapsed();
                // Limits the height loop below to the two kept lines.
                lineCount = 2;
            } else {
                //全文
                setText(fullText);
                expandListener.onExpanded();
            }
        } else {
            //全文
            setText(fullText);
            expandListener.onShortText();
        }
        int measuredHeight = 0;
        for (int i = 0; i < lineCount; i++) {

            Rect lineBounds = new Rect();
            staticLayout.getLineBounds(i, lineBounds);
            // getLineBounds获取到lineHeight，这里累加一下就行了
            measuredHeight += lineBounds.height();

        }
        // 加上paddingTop和每行的paddingBottom
        measuredHeight += getPaddingTop() + getPaddingBottom() * lineCount;

        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    /**
     * Changes the flag and raises the maximum height to the screen height; setMaxHeight requests a
     * new layout, whose onMeasure then picks the full or truncated text.
     */
    public void setChanged(boolean changed) {
        this.expanded = changed;
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        setMaxHeight(maxHeight);
    }

    public interface ExpandListener {
        void onShortText();

        void onExpanded();

        void onCollapsed();
    }
}

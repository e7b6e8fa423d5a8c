package com.pro.chat.hoda.bean.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.BaseMessageProvider;

/**
 * Base of the content holders of the chat rows. BaseMessageProvider adds the holder's view to the
 * frame of a MessageHolder and sets frameHolder to that MessageHolder.
 */
public class HodaContentHolderBean extends RecyclerView.ViewHolder {

    public BaseMessageProvider.MessageHolder frameHolder;

    public HodaContentHolderBean(View itemView) {
        super(itemView);
    }
}

/*
 * Shows a list of personal messages, each row filled from one PersonMsgModel from the list given
 * at construction with avatar, name, date, comment and reply text.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.module.PersonMsgModel;
import com.oblefen.gaoxiao.recyclerview.adapter.BaseViewHolder;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class PersonMsgAdapter extends RecyclerArrayAdapter<PersonMsgModel> {

	public PersonMsgAdapter(Context context, List<PersonMsgModel> msgModels) {
		super(context, msgModels);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new PersonMsgHolder(parent);
	}

	public class PersonMsgHolder extends BaseViewHolder<PersonMsgModel> {
		private final ImageView avatar;
		private final TextView userName;
		private final TextView content;
		private final TextView date;
		private final TextView reply;

		public PersonMsgHolder(ViewGroup parent) {
			super(parent, R.layout.item_person_msg);
			avatar = $(R.id.msg_avatar);
			userName = $(R.id.msg_name);
			date = $(R.id.msg_data);
			content = $(R.id.msg_content);
			reply = $(R.id.msg_reply);
		}

		@Override
		public void setData(PersonMsgModel model) {
			super.setData(model);
			// Uri.parse throws on a null string, so every model needs a non-null avatarLink.
			avatar.setImageURI(Uri.parse(model.avatarLink));
			userName.setText(model.userName);
			// The date view shows the model's data field as stored, with no formatting.
			date.setText(model.data);
			content.setText(model.comments);
			// commentsReport fills the reply view.
			reply.setText(model.commentsReport);
		}
	}
}

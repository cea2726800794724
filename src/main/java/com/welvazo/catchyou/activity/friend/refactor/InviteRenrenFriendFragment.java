/*
 * Renren invite post. sendPost uploads the image and text off the main thread through
 * RenrenUploadTask, and mentions go into the text as "@name(uid) ".
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.text.Editable;

import com.welvazo.app.AppInfo;

import java.io.File;

public class InviteRenrenFriendFragment extends InviteSocialPostFragment {

	@Override
	final protected void sendPost(String contents, File file, PostResultCallback callback) {
		AppInfo.runInBackground(new RenrenUploadTask(this, file, contents, callback));
	}

	@Override
	final public void insertMention(String name, String uid) {
		Editable edit = editText.getEditableText();
		
		if(edit != null){
			// Each mention is inserted at position 0, so mentions added in order end up in reverse
			// order ahead of the default text.
			edit.insert(0, "@" + name + "(" + uid + ") ");
		}else{
			String text = "@" + name + "(" + uid + ") " + editText.getText().toString();
			
			editText.setText(text);
		}
	}

}

/*
 * Shows a title-less confirmation dialog from dialog_delete whose OK button calls the registered
 * Delete callback and whose cancel button dismisses it.
 */
package com.peltetec.facemoney.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.peltetec.facemoney.R;

/**
 * 删除确认框: "确定" 调用 Delete.del(), "取消" 关闭.
 */
public class DeleteDialog extends Dialog
{
	private Delete mDelete;

	public interface Delete
	{
		void del();
	}

	public DeleteDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete);
		findViewById(R.id.dialog_delete_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// OK does nothing until setDelete supplies a callback, and it never dismisses the
				// dialog itself, so closing after a delete is left to del().
				if (mDelete != null)
				{
					mDelete.del();
				}
			}
		});
		findViewById(R.id.dialog_delete_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void setDelete(Delete delete)
	{
		mDelete = delete;
	}
}

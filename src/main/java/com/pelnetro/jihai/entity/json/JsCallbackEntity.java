/*
 * Holds a result-and-action message exchanged with JavaScript. parse reads it from JSON with Gson,
 * and toJsonStr writes it back out with org.json. Unlike the BaseEntity subclasses, it implements
 * IEntity directly.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallbackEntity implements IEntity {
	protected int resultCode;
	protected String resultMessage;
	protected int actionCode;
	protected String actionParams;
	protected String callback;

	@Override
	public IEntity parse(String jsonString) {
		IEntity entity = GsonProvider.getGson().fromJson(jsonString,
				JsCallbackEntity.class);
		return entity;
	}

	/**
	 * Both int fields are always written, so an unset code appears as 0. Null strings are left
	 * out, because JSONObject.put with a null value removes the key. If a JSONException occurs,
	 * the fields already put are still serialized. null is returned only when nothing was added.
	 */
	public String toJsonStr() {
		JSONObject object = new JSONObject();
		try {
			object.put("resultCode", getResultCode());
			object.put("resultMessage", getResultMessage());
			object.put("actionCode", getActionCode());
			object.put("actionParams", getActionParams());
			object.put("callback", getCallback());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.length() > 0 ? object.toString() : null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public int getActionCode() {
		return actionCode;
	}

	public void setActionCode(int actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionParams() {
		return actionParams;
	}

	public void setActionParams(String actionParams) {
		this.actionParams = actionParams;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

}

/*
 * Checks phone numbers and passwords entered by the user. isValidPhone and isValidPassword show a
 * toast naming the first rule that failed and then return false. isPhoneNumberFormat only tests
 * the pattern and shows nothing.
 */
package com.pelnetro.jihai.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串验证工具方法
 */
public class ValidationUtils {
	
	/**
	 * 判断填写的手机号是否正确
	 * 
	 * @param phone
	 * @return
	 */
	public static final boolean isValidPhone(String phone) {
		boolean isValid = false;
		if (TextUtils.isEmpty(phone)) {
			CommonUtils.showToast((CharSequence) "请输入手机号");
		} else if (phone.trim().length() != 11) {
			CommonUtils.showToast((CharSequence) "请输入11位正确手机号");
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * 判断填写的密码是否正确
	 * 
	 * @param password
	 * @return
	 */
	public static final boolean isValidPassword(String password) {
		boolean isValid = false;
		if (TextUtils.isEmpty(password)) {
			CommonUtils.showToast((CharSequence) "密码不能为空");
		} else if (password.length() < 6) {
			CommonUtils.showToast((CharSequence) "密码长度不够");
		} else if (password.length() > 20) {
			CommonUtils.showToast((CharSequence) "您输入的密码太长，请重新输入");
		} else if (CommonUtils.removeDuplicateChars(password).length() <= 1) {
			CommonUtils.showToast((CharSequence) "所有字符全部重复,请重新输入");
		} else if (CommonUtils.isSequentialChars(password)) {
			CommonUtils.showToast((CharSequence) "字符为连续字符,请重新输入");
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	public static boolean isPhoneNumberFormat(String phoneNumber) {
		
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		}
		// 1开头的11位数字
		String regular = "^(1[3-9]{1}[0-9])\\d{8}$";
		Pattern pattern = Pattern.compile(regular);
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}
}

/*
 * Fixed Chinese display strings for the invitation link dialog, the optional invite-code field at
 * sign-up and the teacher contact panel. All are compile-time constants, so callers read them
 * straight off the class; the private constructor leaves INSTANCE as the only instance.
 */
package com.dalrenex.talk.core.invitations;

/**
 * 邀请码展示文案。
 */
public final class InvitationCopy {
	public static final InvitationCopy INSTANCE = new InvitationCopy();

	public static final String title = "邀请朋友一起学";

	public static final String link = "专属邀请链接";

	public static final String copy = "复制链接";

	public static final String copied = "邀请链接已复制";

	public static final String close = "关闭邀请";

	public static final String share = "分享";

	/**
	 * Shown when sharing fails, pointing the user to copying the link instead.
	 */
	public static final String shareFailed = "请复制链接后分享";

	public static final String loading = "正在生成邀请链接…";

	public static final String ready = "把链接发给朋友，新用户注册时会保留你的邀请关系。";

	public static final String invalid = "邀请码暂时不可用，请稍后重试";

	public static final String retained = "已保留邀请信息，新用户注册时自动关联。";

	/**
	 * Shown when copying fails, asking the user to copy by hand.
	 */
	public static final String copyFailed = "请长按或手动复制链接";

	public static final String loadFailed = "链接生成失败，请关闭后重试";

	public static final String notNew = "仅新用户注册时使用，已有账号保持原归属。";

	public static final String fieldTitle = "有邀请码（选填）";

	public static final String fieldLabel = "邀请码";

	public static final String fieldPlaceholder = "渠道或朋友的邀请码";

	public static final String invalidInput = "邀请码应为 6–32 位字母、数字、下划线或短横线";

	public static final String contactTitle = "联系伴学老师";

	public static final String teacher = "伴学老师";

	public static final String qrAlt = "伴学老师企业微信二维码";

	public static final String contactLoading = "正在加载老师联系方式…";

	public static final String contactMissing = "联系方式暂时不可用，请关闭后重试，或联系平台工作人员。";

	private InvitationCopy() {
	}
}

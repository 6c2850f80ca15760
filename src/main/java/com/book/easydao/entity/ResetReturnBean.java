package com.book.easydao.entity;

/**
 * Reply to the password reset, logout and account cancellation: code 0 is success, otherwise msg
 * says why.
 */
public class ResetReturnBean extends LikeReturnBean {
}

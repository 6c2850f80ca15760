package com.book.easydao.entity;

/**
 * Reply to an SMS code request: code 0 means the code was sent, otherwise msg says why.
 */
public class SendMsgReturnBean extends LikeReturnBean {
}

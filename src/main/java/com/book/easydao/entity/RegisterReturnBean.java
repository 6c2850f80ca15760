package com.book.easydao.entity;

/**
 * Reply to the registration: the same session reply as the login's.
 */
public class RegisterReturnBean extends LoginReturnBean {
}

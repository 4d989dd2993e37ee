package com.lansatec.dafenba.ui.discover.dto;

/**
 * 打分达人的一行: 排名, 用户, 打分数; flag为true表示已关注. 与分享达人的一行字段相同.
 */
public class DafenMessage extends ShareMessage {
}

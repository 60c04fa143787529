/*
 * Callback contract that receives issuance progress steps as EnumIssueProcess values.
 */
package cn.com.melrevik.card.service;

import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;

/**
 * 发行过程的回调接口
 */
public interface BusinessProcessor {

    public void onProcess(EnumIssueProcess process);

}

/*
 * Stand-in for AppFileInfo of the transit operator's business SDK (not available): a result the
 * SDK's business service returns; only its type is used.
 */
package cn.com.melrevik.tsm.business.bean;

public class AppFileInfo {
}

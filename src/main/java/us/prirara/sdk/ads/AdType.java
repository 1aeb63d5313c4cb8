/*
 * Ad kinds; adapters key their per-type status maps by these values.
 */
package us.prirara.sdk.ads;

/**
 * 廣告類型
 *
 */
public enum AdType {
	Banner, 
	Ngs, 
	Native,
	Video,
	Push,
	Icon
}

/*
 * Maps named steps of the scan flow to fixed seed ids and forwards them to startSeed, endSeed or
 * startSeedOnPage. Those three have empty bodies in this class, as do init, attachActivity, pause,
 * resume, stop, release and the report and tracking methods, so every call returns without effect.
 * A start method and an end method that share a seed id bracket the same step.
 */
package com.alipay.mobile.scansdk.util;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class SeedTracker {
    
    public static void init() {
    }
    public static void attachActivity(Activity activity) {
    }
    public static void reportScanResult(String token, String qrValue, String qrValueChannel,
                                        String url, String orderString, String objectAppId) {
    }
    public static void reportScanCode(String token, String qrValue, String qrValueChannel){
    }
    public static void release() {
    }
    public static void pause() {
    }
    public static void resume() {
    }
    public static void stop() {
    }
    public static void startScanSession(){
    	startSeed("a48.b136.c28977.d55587");
    }
    public static void finishCapture() {
    }
    public static void finishResult() {
    }
    public static void endScanPage(){
    	endSeed("a48.b136.c2826");
    }
    public static void endScanDetail(){
    	endSeed("a48.b136.c2826.d3930");
    }
    public static void endScanDetailTab(){
    	endSeed("a48.b136.c2826.d89545");
    }
    public static void endScanCapture(){
    	endSeed("a48.b136.c28977");
    }
    /**
     * startScanSession, startScanDetail, startScanSubmit and the loading, result, album and
     * history start wrappers pass their seed id here.
     */
    public static void startSeed(String seedId) {
    }
    /**
     * Takes a page object alongside the seed, as startPageSeed uses it.
     */
    public static void startSeedOnPage(String seedId, Object page) {
    }
    public static void pauseTracking() {
    }
    public static void resumeTracking() {
    }
    public static void flushTracking() {
    }
    public static void clearTracking() {
    }
    /**
     * Each end wrapper other than endPageSeed passes its seed id here.
     */
    public static void endSeed(String seedId) {
    }
    /**
     * Shares its seed id with endScanDetailTab, not with endScanDetail, so those two bracket one
     * step.
     */
    public static void startScanDetail(){
    	startSeed("a48.b136.c2826.d89545");
    }
    public static void endScanDetailPrompt() {
        endSeed("a48.b136.c2826.d89541");
    }
    public static void startPageSeed(Object page){
    	startSeedOnPage("a48.b136.c2826.d89542",page);
    }
    public static void startScanSubmit(){
    	startSeed("a48.b136.c2826.d89543");
    }
    /**
     * The A and B loading variants use distinct ids, and each is matched by its own end method.
     */
    public static void startScanLoadingA(){
    	startSeed("a48.b136.c2826.d105869");
    }
    public static void startScanLoadingB(){
    	startSeed("a48.b136.c2826.d105870");
    }
    public static void endScanLoadingA(){
    	endSeed("a48.b136.c2826.d105869");
    }
    public static void endScanLoadingB(){
    	endSeed("a48.b136.c2826.d105870");
    }
    public static void endScanResultA(){
    	endSeed("a48.b136.c2826.d115152");
    }
    public static void endScanResultB(){
    	endSeed("a48.b136.c2826.d115150");
    }
    public static void endScanResultC(){
    	endSeed("a48.b136.c2826.d115151");
    }
    /**
     * Result A, B and C each reuse the id of the endScanResult method with the same letter.
     */
    public static void startScanResultA(){
    	startSeed("a48.b136.c2826.d115152");
    }
    public static void startScanResultB(){
    	startSeed("a48.b136.c2826.d115150");
    }
    public static void startScanResultC(){
    	startSeed("a48.b136.c2826.d115151");
    }
    public static void endPageSeed(Object page){
    	startSeedOnPage("a48.b136.c2826.d89544",page);
    }
    public static void endScanAlbum() {
        endSeed("a48.b136.c2826.d141826");
    }
    public static void startScanAlbum() {
        startSeed("a48.b136.c2826.d141826");
    }
    public static void endScanHistory() {
        endSeed("a48.b136.c2826.d146834");
    }
    public static void startScanHistory() {
        startSeed("a48.b136.c2826.d146834");
    }
}

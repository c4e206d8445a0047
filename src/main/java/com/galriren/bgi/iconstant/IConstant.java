/*
 * Holds string constants shared across the app: server endpoints formed by joining a base address
 * with a query part, an image-upload address that still needs an id appended, a flag-image base,
 * and support-chat credential fields.
 */
package com.galriren.bgi.iconstant;

public interface IConstant {

    String  BaseUrl = "https://portal.example/mobapp11/index.php";
    String  GccBaseUrl = "https://portal.example/index.php?";
    String  SplashBaseUrl = "https://portal.example/";
   /**
    * Built from SplashBaseUrl, so changing that base also moves this endpoint.
    */
   String  splash_Url = SplashBaseUrl + "mobapp11/index.php?action=appini";
    String  dynamiccontent = "https://demo.portalnet.example//index.php?r=mobile/dynamicContent";
    /**
     * GccBaseUrl already ends with a question mark, so these suffixes begin directly with the r
     * parameter.
     */
    String gccTenderDetail_Url = GccBaseUrl+"r=common/webserviceGccView";
    String gccTenderSectorList_Url = GccBaseUrl+"r=common/wssectorlist";
    String gccTender_Url = GccBaseUrl+"r=common/webserviceGcc";
    /**
     * Ends with an empty cid parameter, so the id must be appended to the end.
     */
    String imageUpload = "https://portal.example/index.php?r=mobile/svreceiveimg&cid=";
    String flagBaseUrl = "https://portal.example/images/countryflag/";


    //Online support chat

    //Live Chat Credential
    String supportChat_APP_ID = "YOUR_SUPPORT_CHAT_APP_ID";
    String supportChat_APP_KEY= "YOUR_SUPPORT_CHAT_APP_KEY";


}

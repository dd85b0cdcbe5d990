package com.altevan.bean;

/**
 * Capitalized fields match the JSON keys read by Gson.
 */
public class FaceError {
    /**
    Success：操作成功。
    FailedOperation：操作失败。
    InternalError：内部错误错误。
     */
    private String Code;


    /**
    Code=Success
    操作成功

    Code=AuthFailure.SignatureFailure
    签名错误，无法完成鉴权。

    Code=AuthFailure.SignatureExpire
    签名过期。

    Code=AuthFailure.SecretIdNotFound
    密钥非法，可能引起非法的原因包括：不存在密钥、密钥被禁用。

    Code=FailedOperation.DecodeError
    图片解码失败。

    Code=FailedOperation.DownLoadError
    图片下载失败。

    Code=FailedOperation.RequestDenied
    接口请求失败,接口请求太过频繁，超过调用频率限制。

    Code=FailedOperation.EmptyImage
    图片内容为空。

    Code=FailedOperation.ImageSizeExceed
    图片尺寸太大。

    Code=FailedOperation.InnerError
    内部错误。

    Code=FailedOperation.SystemError
    系统错误。

    Code=FailedOperation.ImageRatioError
    图片比例不当。

    Code=FailedOperation.InvalidParam
    不合法参数。

    Code=FailedOperation.InvalidSystem
    非法系统。

    Code=FailedOperation.UnknownParamError
    未知参数错误。

    Code=FailedOperation.RequestBodyError
    Body 参数错误。

    Code=FailedOperation.FaceModeError
    人脸模型识别错误。

    Code=FailedOperation.NoFaceIn
    无人脸。

    Code=FailedOperation.FaceTooSmall
    人脸尺寸太小。

    Code=FailedOperation.TotalFacesSizeTooSmall
    所有的人脸的尺寸相加后太小。

    Code=FailedOperation.ImageBlur
    图片模糊。

    Code=FailedOperation.NoCertificateFound
    图片中未检测到证件。

    Code=FailedOperation.InvalidImageURL
    Url地址非法。

    Code=FailedOperation.InvalidX-TC_Action
    边缘检测错误类型。

    Code=FailedOperation.InvalidX-TC_Region
    腾讯大区选择错误。

    Code=FailedOperation.InvalidAPIRate
    接口频率或配额超限。

    Code=FailedOperation.InvalidActionToken
    非法的ActionToken。

    Code=FailedOperation.EdgeDetectionError
    边缘检测异常。

    Code=FailedOperation.ImageBinarizationError
    二值化异常。

    Code=FailedOperation.LineDetectionError
    检测边缘错误（检测不到边缘）。

    Code=FailedOperation.AspectRatioError
    检测边缘错误（拉伸或压缩时会不规则变形）。

    Code=FailedOperation.RegionSegmentError
    检测边缘错误（图片分割区域异常）。

    Code=FailedOperation.DstDpiTooLow
    检测边缘错误（重排矫正后图片的DPI过低）。

    Code=FailedOperation.ModifyError
    错误：图片有篡改痕迹。

    Code=InternalError
    内部错误。

    Code=InvalidParameter.NotFace
    图片中未检测到人脸。

    Code=InvalidParameter.FaceQualityInvalid
    人脸质量差。

    Code=InvalidParameter.InvalidAction
    非法的action。

    Code=InvalidParameter.WrongImageDpi
    重复截图的清晰度过低。

    Code=InvalidParameter.FacesOutOfImage
    图片中有距离图片边缘过近人脸。

    Code=InvalidParameter.TwoPupilsOutOfImage
    图片中没有人脸，请确保人脸无旋转。

    Code=InvalidParameter.MoreThanOneFaces
    图片中有多个人脸。

    Code=InvalidParameter.FakeImage
    图片是转摄。

    Code=InvalidParameter.FacePitchTooHigh
    图片里人脸pitch角度过大。

    Code=InvalidParameter.FaceYawTooHigh
    图片中的人脸YAW角度过大。

    Code=InvalidParameter.FaceRollTooHigh
    图片中人脸roll角度过大。

    Code=InvalidParameter.EyeOccluded
    图片中人脸双眼附近有遮挡物。

    Code=InvalidParameter.MouthOccluded
    图片中人脸嘴部附近有遮挡物。
     */
    private String Message;


    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }
}

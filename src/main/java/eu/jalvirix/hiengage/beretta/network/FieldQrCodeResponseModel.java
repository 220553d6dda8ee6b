package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/shooter/issue/getFieldFromQrCode: the shooting ground and the field a QR code
 * stands for. The field's name is its number.
 */
public class FieldQrCodeResponseModel {
    public String error;
    public Response response;

    public static class Response {
        public SerieConfigurationModel.Info zone;
        public SerieConfigurationModel.Info field;
    }
}

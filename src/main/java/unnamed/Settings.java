/*
 * Holds each language's download messages as three fixed-position entries, so one index picks the
 * matching message in any of the five languages. The arrays are public and static and are read
 * directly by index.
 */
package unnamed;

/**
 * The download messages of each language: [0] request taken, [1] no server reached, [2] connecting.
 */
public final class Settings
{
  /**
   * Accented letters are written as Unicode escapes, so the text does not depend on the encoding
   * the source file is read in.
   */
  public static String[] spanishMessages = {
    "Solicitud recibida: el archivo llegar\u00e1 a su tel\u00e9fono en unos instantes.",
    "No se encontr\u00f3 ning\u00fan servidor bluetooth. Ac\u00e9rquese al punto de descarga e int\u00e9ntelo de nuevo.",
    "Conectando..." };
  public static String[] englishMessages = {
    "Request received: the file will reach your phone in a few moments.",
    "No bluetooth server was found. Move closer to the download point and try again.",
    "Connecting..." };
  public static String[] portugueseMessages = {
    "Pedido recebido: o arquivo chegar\u00e1 ao seu telefone em instantes.",
    "Nenhum servidor bluetooth foi encontrado. Aproxime-se do ponto de download e tente novamente.",
    "Conectando..." };
  /**
   * Spanish and Portuguese share the same connecting text, while Italian and German use their own
   * wording.
   */
  public static String[] italianMessages = {
    "Richiesta ricevuta: il file arriver\u00e0 sul telefono tra pochi istanti.",
    "Nessun server bluetooth trovato. Avvicinati al punto di download e riprova.",
    "Connessione in corso..." };
  public static String[] germanMessages = {
    "Anfrage erhalten: die Datei kommt in wenigen Augenblicken auf Ihr Telefon.",
    "Kein Bluetooth-Server gefunden. Gehen Sie n\u00e4her an den Download-Punkt und versuchen Sie es erneut.",
    "Verbindung wird hergestellt..." };
}

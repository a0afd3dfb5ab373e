/*
 * Holds the game's user-visible texts in one of two fixed arrays, Spanish or English, chosen once
 * in the constructor from the locale. Callers ask getString for an id. Each id must mean the same
 * text in both arrays, since the same index is used whichever language was picked.
 */
package Plataforma3;

class StringTable {

    private static StringTable instance = null;
    private String[] strings;

    StringTable(String locale, String encoding) {
        // Only the exact tag es-ES selects Spanish; es, es-MX or a null locale all get English.
        if ("es-ES".equals(locale))
            strings = spanishStrings();
        else
            strings = englishStrings();
    }

    private String[] spanishStrings(){
        // Both builders size their arrays at 42 and fill every slot from 0 to 41, so a new text
        // must be added to both at the same index.
        String [] strings = new String[42];
        strings[0] = "ACERCA";
        strings[1] = "CONTINUAR";
        strings[2] = "INTRUCCIONES";
        strings[3] = "NUEVO JUEGO";
        strings[4] = "OFF";
        strings[5] = "ON";
        strings[6] = "COTROLES";
        strings[7] = "SONIDO";
        strings[8] = "Version";
        strings[9] = "VIBRACIÓN";
        strings[10] = "Vidas";
        strings[11] = "Puntos";
        strings[12] = "Pulsa para continuar";
        strings[13] = "";
        strings[14] = "";
        strings[15] = "Estás muerto";
        strings[16] = "GUARDAR";
        strings[17] = "CARGAR";

        strings[18] = "Siguiente pantalla";
        strings[19] = "Derecha";
        strings[20] = "Izquierda";
        strings[21] = "Saltar";
        strings[22] = "Saltar adelante";
        strings[23] = "Saltar atrás";
        strings[24] = "Lanzar flecha";
        strings[25] = "Escalar";

        strings[26] = "Pantalla";
        strings[27] = "Flechas";

        strings[28] = "Partida guardada";

        // Ids 29 to 32 name the four areas, in the same order in both languages.
        strings[29] = "El Bosque";
        strings[30] = "Las mazmorras";
        strings[31] = "El castillo";
        strings[32] = "Las cuevas";

        strings[33] = "Has conseguido el objetivo final. El tesoro es tuyo.";
        // The instructions cite keypad digits 2, 5 and 8 for jumping, climbing and shooting
        // arrows.
        strings[34] = "Eres El Buscón, un ladronzuelo de la Edad Media. Has apostado contra el Rey que podrás infiltrarte en los sótanos de su castillo y robarle todo su tesoro. Escóndete de los guardias, salta (2) y escala (5) para esquivarles. En tu camino encontrarás objetos: Llave (para abrir puertas) Flechas (dispara con el 8) Botas Aladas (super salto y super velocidad) Manzanas (vida extra) Dinero (puntos). Vigila las trampas, y recuerda que a veces vale más el ingenio que la habilidad";
        strings[35] = "Game over";
        strings[36] = "Pantalla secreta";
        
        // The two credit lines at ids 37 and 38 swap word order between the languages, so showing
        // 37 then 38 reads naturally in each.
        strings[37] = "Expertos en aplicaciones";
        strings[38] = "móviles";
        strings[39] = "Producido y desarrollado";
        strings[40] = "por";

        strings[41] = "SALIR";
        return strings;
    }

    private String[] englishStrings(){
        String [] strings = new String[42];
        strings[0] = "ABOUT";
        strings[1] = "CONTINUE";
        strings[2] = "INSTRUCTIONS";
        strings[3] = "NEW GAME";
        strings[4] = "OFF";
        strings[5] = "ON";
        strings[6] = "CONTROLS";
        strings[7] = "SOUND";
        strings[8] = "Version";
        strings[9] = "VIBRATION";
        strings[10] = "Lives";
        strings[11] = "Points";
        strings[12] = "Press a key to resume";
        strings[13] = "";
        strings[14] = "";
        strings[15] = "You lost";
        strings[16] = "SAVE";
        strings[17] = "LOAD";


        strings[18] = "Next level";
        strings[19] = "Right";
        strings[20] = "Left";
        strings[21]= "Jump";
        strings[22] = "Jump right";
        strings[23] = "Jump left";
        strings[24] = "Throw arrow";
        strings[25] = "Climb";

        strings[26] = "Level";
        strings[27] = "Arrows";

        strings[28] = "Game saved";

        strings[29] = "The forest";
        strings[30] = "The dungeons";
        strings[31] = "The castle";
        strings[32] = "The caves";

        strings[33] = "You've reached the end of the game. The treasure is yours.";
        // The English instructions cite the same digits, so both texts have to change together if
        // the controls change.
        strings[34] = "You're El Buscon, a thief in the Middle Ages. You`ve bet against the King you'll burgle the treasure hidden in his castle. Sneak past the guards, jump (2) and climb (5) to evade them. Objects you'll find: Key (open doors) Arrows (shoot with 8) Flying Boots (high jump 'n high speed) Apple (life) Money (points). Remember, sometimes it's better the smart than the agile";
        strings[35] = "Game over";
        strings[36] = "Secret screen";
        
        strings[37] = "mobile aplications";
        strings[38] = "experts";
        strings[39] = "Produced & Developed";
        strings[40] = "by";

        strings[41] = "EXIT";
        return strings;
    }

    /**
     * Valid ids run from 0 to strings.length - 1. With 42 entries, getString(42) throws with the
     * message id=42 is out of bounds. max=42.
     */
    String getString(int id) {
        if (id>=0 && id< strings.length)
            return strings[id];
        throw new IllegalArgumentException("id="+id+" is out of bounds. max="+strings.length);
    }
}

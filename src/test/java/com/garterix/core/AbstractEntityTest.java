/*
 * Tests the checksum seal that AbstractEntity keeps over its Columna fields, with EntityMap
 * holding the sealed field texts. setFieldChecksum has to run before the no-argument integrityTest
 * or getValuesFromChecksum. The one-argument integrityTest instead compares against a checksum
 * text taken earlier. Fields named by checksumCamposExpcecion, fields without Columna and the
 * checksum field itself stay out of the seal. An entity with no checksum field always passes.
 */
package com.garterix.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.garterix.annotation.ClavePrimaria;
import com.garterix.annotation.Columna;
import com.garterix.annotation.Tabla;

class AbstractEntityTest {

    @Tabla(nombre = "factura")
    static class Factura extends AbstractEntity {
        @ClavePrimaria
        @Columna
        Integer id = 7;
        @Columna
        String cliente = "Compa\u00f1\u00eda, S.A.:\nL\u00edma";
        @Columna
        Date emision = new GregorianCalendar(2026, 11, 16, 10, 30, 0).getTime();
        @Columna
        String nota;
        @Columna
        String usuario = "ana";
        /**
         * Having this field is what makes isCheckSum true; SinChecksum has none.
         */
        @Columna
        String nsrchecksum;
        String calculado = "fuera";

        @Override
        public String[] checksumCamposExpcecion() {
            // Upper-case names still match the field usuario, since changing usuario below leaves
            // the seal intact.
            return new String[] {"USUARIO"};
        }
    }

    static class SinChecksum extends AbstractEntity {
        @Columna
        String nombre = "a";

        @Override
        public String[] checksumCamposExpcecion() {
            return new String[0];
        }
    }

    @Test
    void sealedEntityPassesUntilAChecksummedFieldChanges() {
        Factura factura = new Factura();
        factura.setFieldChecksum();

        assertTrue(factura.isCheckSum());
        assertTrue(factura.integrityTest());
        factura.usuario = "otro";
        factura.calculado = "otro";
        assertTrue(factura.integrityTest());
        factura.id = 8;
        assertFalse(factura.integrityTest());
    }

    @Test
    void nullEmptyAndNullTextAreDifferentValues() {
        Factura factura = new Factura();
        factura.setFieldChecksum();

        // nota was null when sealed, so both the empty text and the text null must count as
        // changes.
        factura.nota = "";
        assertFalse(factura.integrityTest());
        factura.nota = "null";
        assertFalse(factura.integrityTest());
    }

    @Test
    void entityWithoutChecksumFieldAlwaysPasses() {
        SinChecksum entidad = new SinChecksum();
        entidad.setFieldChecksum();
        entidad.nombre = "b";

        assertFalse(entidad.isCheckSum());
        assertTrue(entidad.integrityTest());
        // With no checksum field there is nothing to read back, so the result is null rather than
        // an empty map.
        assertNull(entidad.getValuesFromChecksum());
    }

    @Test
    void getValuesFromChecksumGivesBackTheSealedValues() {
        Factura factura = new Factura();
        factura.setFieldChecksum();
        factura.cliente = "otro";

        EntityMap valores = factura.getValuesFromChecksum();

        assertEquals(4, valores.size());
        assertEquals("7", valores.get("id"));
        assertEquals("Compa\u00f1\u00eda, S.A.:\nL\u00edma", valores.get("cliente"));
        assertEquals("2026-12-16 10:30:00", valores.get("emision"));
        assertTrue(valores.containsKey("nota"));
        assertNull(valores.get("nota"));
    }

    @Test
    void integrityTestAgainstAChecksumTakenBefore() {
        Factura factura = new Factura();
        // Taken without setFieldChecksum, so only this text is compared, not a stored seal.
        String antes = factura.getCheckSum().getChecksum();

        assertTrue(factura.integrityTest(antes));
        factura.emision = new Date();
        assertFalse(factura.integrityTest(antes));
    }

    @Test
    void checksumDoesNotDependOnTheOrderEntriesArePut() {
        EntityMap uno = new EntityMap();
        uno.put("b", "2");
        uno.put("a", null);
        EntityMap otro = new EntityMap();
        otro.put("a", null);
        otro.put("b", "2");

        // TreeMap sorts a before b in both maps, so the texts match.
        assertEquals(uno.getChecksum(), otro.getChecksum());
    }
}

/*
 * Checks that Params.load sets each static field named by a key, reads #rrggbb colors, ignores
 * unknown keys, and leaves a field as it was when its value does not parse. The originals are
 * restored because Params is shared by later tests.
 */
package flap;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Properties;
import org.junit.Test;

public class ParamsTest {

  @Test
  public void parameterFileSetsTheNamedFields() {
    int width = Params._mm_width;
    Color back = Params._e_backcolor;
    Properties p = new Properties();
    p.setProperty("_mm_width", "480");
    p.setProperty("_e_backcolor", "#ff0000");
    p.setProperty("_no_such_key", "1");
    p.setProperty("_mm_height", "tall");
    int height = Params._mm_height;
    Params.load(p);
    assertEquals(480, Params._mm_width);
    assertEquals(Color.red, Params._e_backcolor);
    assertEquals(height, Params._mm_height);
    Params._mm_width = width;
    Params._e_backcolor = back;
  }
}

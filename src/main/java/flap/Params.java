package flap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The program's parameters, with their defaults. A parameter file (-p, default .flaprc) sets any
 * of them by its field name: numbers as integers, colours as "#rrggbb", fonts as "Dialog-PLAIN-12".
 */
public class Params {

  public static int _c_width = 120, _c_height = 60;
  public static Color _dg_backcolor = Color.lightGray;
  public static Font _dg_font = new Font("Dialog", Font.PLAIN, 12);
  public static Color _e_backcolor = Color.lightGray;
  public static String _e_codebase = "";
  public static String _e_exampleurl = "flap/examples/example.";
  public static int _e_width = 640, _e_height = 480, _e_inputfieldlength = 24;
  public static Font _m_font = new Font("Dialog", Font.PLAIN, 12);
  public static int _ma_capacity = 1000;
  public static Color _mm_backcolor = Color.lightGray;
  public static int _mm_width = 260, _mm_height = 240;
  public static String _mm_icon_name = "FlapIcon.gif";
  public static int _s_radius = 20, _t_distance = 20;
  public static String _sys_macos = "Mac OS";
  public static Color _tw_backcolor = Color.lightGray;
  public static Font _tw_font = new Font("Dialog", Font.PLAIN, 12);
  public static int _tw_width = 360, _tw_height = 220, _tw_hoffset = 20, _tw_voffset = 40;
  public static Image _img_icon = icon();

  static Image icon() {
    URL url = Params.class.getResource(_mm_icon_name);
    return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
  }

  /** Sets each field named by a key of p; unknown keys and bad values are reported and skipped. */
  public static void load(Properties p) {
    for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String value = p.getProperty(key).trim();
      try {
        Field f = Params.class.getField(key);
        Class t = f.getType();
        if (t == int.class)
          f.setInt(null, Integer.parseInt(value));
        else if (t == Color.class)
          f.set(null, Color.decode(value));
        else if (t == Font.class)
          f.set(null, Font.decode(value));
        else if (t == String.class)
          f.set(null, value);
        else
          throw new IllegalArgumentException("not settable");
      }
      catch (Exception ex) {
        System.err.println("flap: parameter " + key + " ignored (" + ex + ")");
      }
    }
    _img_icon = icon();
  }
}

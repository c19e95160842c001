// Stands in for the phone's GPU (OpenGL ES 2.0 as libGDX's GL20 and Android's GL10): shaders compile, programs link, ids count up, nothing draws.
package phone;

import java.lang.reflect.*;
import java.nio.IntBuffer;
import com.badlogic.gdx.graphics.GL20;

final class FakeGL implements InvocationHandler {
    private int ids;

    static Object create() {
        return Proxy.newProxyInstance(FakeGL.class.getClassLoader(),
                new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, new FakeGL());
    }

    public Object invoke(Object proxy, Method m, Object[] a) {
        String n = m.getName();
        switch (n) {
            case "glGetString": return (Integer) a[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : (Integer) a[0] == GL20.GL_EXTENSIONS ? "" : "phone";
            case "glGetIntegerv": {
                int p = (Integer) a[0];
                return put(a[1], a.length > 2 ? (Integer) a[2] : 0, p == GL20.GL_MAX_TEXTURE_SIZE ? 4096
                        : p == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || p == GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS ? 16
                        : p == GL20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0);
            }
            // Writes 1 for any parameter, so every shader reads as compiled, where real GL reports
            // its actual status.
            case "glGetShaderiv": return put(a[2], 0, 1);
            case "glGetProgramiv": return put(a[2], 0, (Integer) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
            case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            case "toString": return "FakeGL";
        }
        if (n.startsWith("glCreate") || n.startsWith("glGen") && m.getReturnType() == int.class) return ++ids;
        if (n.startsWith("glGen") && a.length > 1) {
            for (int i = 0; i < (Integer) a[0]; i++) put(a[1], a.length > 2 ? (Integer) a[2] + i : i, ++ids);
            return null;
        }
        Class<?> r = m.getReturnType();
        if (r == String.class) return "";
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        return r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
    }

    private static Object put(Object buf, int i, int v) {
        if (buf instanceof int[]) ((int[]) buf)[i] = v;
        else if (buf instanceof IntBuffer) ((IntBuffer) buf).put(((IntBuffer) buf).position() + i, v);
        return null;
    }
}

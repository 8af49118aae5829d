package app.data.saves;

import androidx.fragment.app.z0_2;

import w6.n_2;
import w6.p_2;
import w6.q_2;
import w6.r_2;
import w6.s_2;

import z6.o_2;

/**
 * One locical drive of the game
 */
public final class Mount {
    public String root;
    public String path;
    public int type;

    public Mount() {

    }

    /**
     * The argument is unused; this always creates the C:\ hard-disk mount.
     */
    public Mount(int v) {
        root = "C:\\";
        path = "/drive_c";
        type = Mount.TYPE_HARDDISK;
    }

    public static final int TYPE_HARDDISK = 1;

    public static final class MountSerializer implements s_2<Mount> {

        @Override
        public final q_2 a(Object src, o_2.a_2 context) {
            Mount mount = (Mount) src;
            q_2 obj = new q_2();
            // The type is written through a mapping, and the deserializer reverses it by index, so
            // both sides must stay in step.
            obj.i("type", p.f_2.c(mount.type));
            String root = mount.root;
            n_2 element;
            // A null field becomes JSON null, which the deserializer reads back as null.
            if (root == null) {
                element = p_2.k;
            } else {
                element = new r_2(root);
            }
            if (element == null) {
                element = p_2.k;
            }
            obj.k.put("root", element);

            String path = mount.path;
            n_2 element2;
            if (path == null) {
                element2 = p_2.k;
            } else {
                element2 = new r_2(path);
            }
            if (element2 == null) {
                element2 = p_2.k;
            }
            obj.k.put("path", element2);
            return obj;
        }

    }

    public static final class MountDeserializer implements w6.m<Mount> {

        @Override
        public final Object a(n_2 json, o_2.a_2 context) {
            q_2 jsonObj = json.g();
            Mount mount = new Mount();
            // The stored index selects from p.f_2.d(2), undoing the mapping applied when writing.
            mount.type = p.f_2.d(2)[jsonObj.k("type").d()];
            n_2 jsonRoot = jsonObj.k("root");
            // JSON null is checked explicitly because calling h() on it would not give null.
            mount.root = jsonRoot instanceof p_2 ? null : jsonRoot.h();
            n_2 jsonPath = jsonObj.k("path");
            mount.path = jsonPath instanceof p_2 ? null : jsonPath.h();
            return mount;
        }

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Mount[type=");
        sb.append(z0_2.m(type));
        sb.append(",root=");
        sb.append(root);
        sb.append(",path=");
        sb.append(path);
        sb.append("]");
        return sb.toString();
    }
}

package welsara;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

final class ClassScanner {
    private transient boolean cacheEnabled;
    private transient boolean ignoreErrors;
    private transient boolean verbose;
    private transient boolean includeUnregistered;
    private transient String lastJarPath;
    private transient String lastPackage;
    private transient List cachedClassNames;
    private final transient ModuleHost host;
    private static final transient String[] encryptedStrings;
    private static final transient String[] decryptedStrings;

    public ClassScanner(final ModuleHost host) {
        this.cacheEnabled = true;
        this.ignoreErrors = true;
        this.verbose = false;
        this.includeUnregistered = false;
        this.host = host;
    }

    public static final String getClassLocation(final Class cls) {
        URL location = null;
        try {
            location = cls.getProtectionDomain().getCodeSource().getLocation();
            return location.toURI().getPath();
        } catch (final URISyntaxException ex) {
            ex.printStackTrace();
            throw new AssertionError(decryptString(8404, -21911) + location);
        }
    }

    public final void loadClasses(final String jarpath) {
        final List classNames = this.findClassNames(jarpath, "");
        final BaseHandler[] handlers = Escapes.handlers();
        for (final String clsname : (List<String>) classNames) {
            try {
                Class.forName(clsname);
            } catch (Throwable t) {
                ErrorHandler.reportError();
                if (handlers != null || !this.ignoreErrors) {
                    if (handlers == null) {
                        System.err.print(decryptString(8401, -9493) + clsname);
                    }
                    System.err.println(stackTraceToString(t));
                }
            }
            if (handlers != null) {
                break;
            }
        }
    }

    public final List collectClassNames(final File directory, final List result, final String packagename) {
        final File[] dirfiles = directory.listFiles();
        final BaseHandler[] handlers = Escapes.handlers();
        if (handlers == null && dirfiles == null) {
            return result;
        }
        for (final File file : dirfiles) {
            final boolean addEntry;
            if (handlers != null) {
                addEntry = file.isDirectory();
            }
            else if (file.isDirectory() && !file.getPath().equals(directory.getPath())) {
                // descend into sub-directories, extending the package prefix
                final String subPackage;
                if (packagename.equals("")) {
                    subPackage = file.getName();
                }
                else {
                    subPackage = packagename + "" + file.getName();
                }
                this.collectClassNames(file, result, subPackage);
                continue;
            }
            else {
                addEntry = file.getName().endsWith(decryptString(8400, 31086));
            }
            if (addEntry) {
                final String fileName = file.getName();
                result.add(packagename + "" + fileName.substring(0, fileName.length() - 6));
            }
            if (handlers != null) {
                break;
            }
        }
        return result;
    }

    public final List findClassNames(final String jarpath, final String packagename) {
        final BaseHandler[] handlers = Escapes.handlers();
        final long start = System.nanoTime();
        final String pkg = packagename.replace('.', '/');
        if ((handlers != null || this.cacheEnabled) && this.cachedClassNames != null && pkg.equals(this.lastPackage)
                && (handlers != null || jarpath.equals(this.lastJarPath))) {
            return this.cachedClassNames;
        }
        List classes = new ArrayList();
        final File root = new File(jarpath);
        JarInputStream jar = null;
        boolean report;
        scan: {
            Throwable failure = null;
            try {
                if (root.isDirectory()) {
                    classes = this.collectClassNames(root, classes, "");
                }
                else {
                    jar = new JarInputStream(new FileInputStream(root));
                    do {
                        final JarEntry jarentry = jar.getNextJarEntry();
                        if (jarentry == null) {
                            break;
                        }
                        final String entryName = jarentry.getName();
                        if (handlers != null) {
                            report = entryName.startsWith(pkg);
                            break scan;
                        }
                        if (entryName.startsWith(pkg) && entryName.endsWith(decryptString(8400, 31086))) {
                            final String name = entryName.replace('/', '.');
                            classes.add(name.substring(0, name.length() - 6));
                        }
                    } while (handlers == null);
                }
            }
            catch (Exception ex) {
                ErrorHandler.reportError();
                ex.printStackTrace();
            }
            catch (Throwable t) {
                failure = t;
            }
            if (handlers != null || jar != null) {
                try {
                    jar.close();
                }
                catch (IOException ex2) {
                    ErrorHandler.reportError();
                    ex2.printStackTrace();
                }
            }
            if (failure != null) {
                throw rethrow(failure);
            }
            report = this.cacheEnabled;
            if (handlers == null) {
                if (report) {
                    this.lastJarPath = jarpath;
                    this.lastPackage = pkg;
                    this.cachedClassNames = classes;
                }
                report = this.verbose;
            }
        }
        if (report) {
            System.out.println(decryptString(8403, -27607) + NumberFormats.formatRounded((System.nanoTime() - start) / 1000.0 / 1000.0) + decryptString(8414, -8235));
        }
        return classes;
    }

    public final List findSubclasses(final String jarpath, final String packagename, final Class parent) {
        final long start = System.nanoTime();
        final List subclasses = new ArrayList();
        final BaseHandler[] handlers = Escapes.handlers();
        final List classes = this.findClassNames(jarpath, packagename);
        boolean report;
        scan: {
            for (final String clsname : (List<String>) classes) {
                try {
                    final Class cls = Class.forName(clsname);
                    final int modifiers = cls.getModifiers();
                    final boolean assignable = parent.isAssignableFrom(cls);
                    if (handlers != null) {
                        report = assignable;
                        break scan;
                    }
                    if (assignable && !Modifier.isAbstract(modifiers) && !Modifier.isInterface(modifiers) && cls != parent) {
                        subclasses.add(cls);
                    }
                }
                catch (Throwable ex) {
                    ErrorHandler.reportError();
                    if (handlers != null || !this.ignoreErrors) {
                        if (handlers == null) {
                            System.err.print(decryptString(8401, -9493) + clsname);
                        }
                        System.err.println(stackTraceToString(ex));
                    }
                }
                if (handlers != null) {
                    break;
                }
            }
            report = this.verbose;
        }
        if (report) {
            System.out.println(decryptString(8413, -8025) + NumberFormats.formatRounded((System.nanoTime() - start) / 1000.0 / 1000.0) + decryptString(8414, -8235));
        }
        try {
            if (BaseHandler.isEnabled()) {
                Escapes.setHandlers(new BaseHandler[1]);
            }
        }
        catch (Throwable throwable) {
            ErrorHandler.reportError();
            throw throwable;
        }
        return subclasses;
    }

    public final List instantiateSubclasses(final Class parent, final Class[] parameterTypes, final Object... arguments) {
        return this.instantiateClasses(getClassLocation(parent), "", parent, parameterTypes, arguments);
    }

    public final List instantiateClasses(final String jarpath, final String packagename, final Class parent, final Class[] parameterTypes, final Object... arguments) {
        final BaseHandler[] handlers = Escapes.handlers();
        final ModuleHost host = this.host;
        final boolean includeUnregistered = this.includeUnregistered;
        final long start = System.nanoTime();
        final List foundclasses = this.findSubclasses(jarpath, packagename, parent);
        final List instances = new ArrayList();
        Constructor constructor = null;
        for (final Class cls : (List<Class>) foundclasses) {
            try {
                if (handlers != null) {
                    return instances;
                }
                if (cls.getAnnotation(Disabled.class) != null) {
                    continue;
                }
                if (!includeUnregistered && cls.getAnnotation(Registration.class) == null) {
                    continue;
                }
                final Platform platform = (Platform) cls.getAnnotation(Platform.class);
                // classes bound to another level are skipped
                if (platform != null && host != null && platform.value() != host.getPlatform()) {
                    if (handlers == null) {
                        continue;
                    }
                    BaseHandler.setEnabled(!BaseHandler.isNotEnabled());
                }
            }
            catch (Throwable throwable) {
                ErrorHandler.reportError();
                throw throwable;
            }
            constructor = null;
            try {
                try {
                    constructor = cls.getDeclaredConstructor(parameterTypes);
                    if (!Modifier.isPublic(constructor.getModifiers())) {
                        constructor.setAccessible(true);
                    }
                }
                catch (Throwable err1) {
                    ErrorHandler.reportError();
                    constructor = cls.getConstructor(parameterTypes);
                }
                if (constructor == null) {
                    throw new NoSuchMethodException(decryptString(8407, 8735) + cls.getName() + decryptString(8402, 16918) + Arrays.toString(parameterTypes));
                }
                instances.add(constructor.newInstance(arguments));
            }
            catch (Throwable err2) {
                ErrorHandler.reportError();
                System.err.println(cls.getName() + decryptString(8406, -17551) + ((constructor != null) ? Arrays.toString(constructor.getParameterTypes()) : null));
                err2.printStackTrace();
            }
        }
        if (this.verbose) {
            System.out.println(decryptString(8415, 7046) + NumberFormats.formatRounded((System.nanoTime() - start) / 1000.0 / 1000.0) + decryptString(8414, -8235));
        }
        return instances;
    }

    public final void setCacheEnabled(final boolean enabled) {
        final BaseHandler[] handlers = Escapes.handlers();
        this.cacheEnabled = enabled;
        if (handlers == null) {
            if (enabled) {
                return;
            }
            this.lastJarPath = null;
            this.lastPackage = null;
        }
        this.cachedClassNames = null;
    }

    private static final String stackTraceToString(final Throwable err) {
        final BaseHandler[] handlers = Escapes.handlers();
        StringWriter writer = null;
        try {
            writer = new StringWriter();
            writeStackTrace(err, writer);
            return writer.toString();
        }
        finally {
            try {
                if (handlers != null || writer != null) {
                    writer.close();
                }
            }
            catch (IOException ex) {
                ErrorHandler.reportError();
            }
        }
    }

    private static final void writeStackTrace(final Throwable err, final StringWriter writer) {
        final BaseHandler[] handlers = Escapes.handlers();
        Throwable throwable = err;
        PrintWriter printer = null;
        try {
            printer = new PrintWriter(writer);
            while (throwable != null) {
                printer.println(throwable);
                final StackTraceElement[] trace = throwable.getStackTrace();
                if (handlers != null) {
                    return;
                }
                for (final StackTraceElement elem : trace) {
                    printer.println(decryptString(8405, 11685) + elem);
                }
                throwable = throwable.getCause();
                if (throwable != null) {
                    printer.print(decryptString(8412, 28987));
                }
            }
        }
        finally {
            try {
                if (handlers != null || printer != null) {
                    printer.close();
                }
            }
            catch (Throwable throwable2) {
                ErrorHandler.reportError();
                throw throwable2;
            }
        }
    }

    private static final Throwable unwrap(final Throwable err) {
        return err;
    }

    // decodes the string table entry selected by str, keyed by ticket, and caches it
    private static final String decryptString(final int str, final int ticket) {
        final int i = (str ^ 0x20D6) & 0xFFFF;
        if (ClassScanner.decryptedStrings[i] == null) {
            final char[] carray = ClassScanner.encryptedStrings[i].toCharArray();
            final int cKey = carray.length == 0 ? 0 : carray[0] & 0xFF;
            int mKey = 0;
            switch (cKey) {
                case 0: {
                    mKey = 53;
                    break;
                }
                case 1: {
                    mKey = 157;
                    break;
                }
                case 2: {
                    mKey = 150;
                    break;
                }
                case 3: {
                    mKey = 96;
                    break;
                }
                case 4: {
                    mKey = 212;
                    break;
                }
                case 5: {
                    mKey = 194;
                    break;
                }
                case 6: {
                    mKey = 246;
                    break;
                }
                case 7: {
                    mKey = 129;
                    break;
                }
                case 8: {
                    mKey = 40;
                    break;
                }
                case 9: {
                    mKey = 73;
                    break;
                }
                case 10: {
                    mKey = 193;
                    break;
                }
                case 11: {
                    mKey = 151;
                    break;
                }
                case 12: {
                    mKey = 154;
                    break;
                }
                case 13: {
                    mKey = 164;
                    break;
                }
                case 14: {
                    mKey = 161;
                    break;
                }
                case 15: {
                    mKey = 198;
                    break;
                }
                case 16: {
                    mKey = 192;
                    break;
                }
                case 17: {
                    mKey = 35;
                    break;
                }
                case 18: {
                    mKey = 24;
                    break;
                }
                case 19: {
                    mKey = 49;
                    break;
                }
                case 20: {
                    mKey = 94;
                    break;
                }
                case 21: {
                    mKey = 189;
                    break;
                }
                case 22: {
                    mKey = 68;
                    break;
                }
                case 23: {
                    mKey = 255;
                    break;
                }
                case 24: {
                    mKey = 107;
                    break;
                }
                case 25: {
                    mKey = 220;
                    break;
                }
                case 26: {
                    mKey = 83;
                    break;
                }
                case 27: {
                    mKey = 1;
                    break;
                }
                case 28: {
                    mKey = 44;
                    break;
                }
                case 29: {
                    mKey = 223;
                    break;
                }
                case 30: {
                    mKey = 182;
                    break;
                }
                case 31: {
                    mKey = 133;
                    break;
                }
                case 32: {
                    mKey = 34;
                    break;
                }
                case 33: {
                    mKey = 131;
                    break;
                }
                case 34: {
                    mKey = 91;
                    break;
                }
                case 35: {
                    mKey = 226;
                    break;
                }
                case 36: {
                    mKey = 72;
                    break;
                }
                case 37: {
                    mKey = 37;
                    break;
                }
                case 38: {
                    mKey = 60;
                    break;
                }
                case 39: {
                    mKey = 179;
                    break;
                }
                case 40: {
                    mKey = 236;
                    break;
                }
                case 41: {
                    mKey = 231;
                    break;
                }
                case 42: {
                    mKey = 176;
                    break;
                }
                case 43: {
                    mKey = 144;
                    break;
                }
                case 44: {
                    mKey = 119;
                    break;
                }
                case 45: {
                    mKey = 120;
                    break;
                }
                case 46: {
                    mKey = 14;
                    break;
                }
                case 47: {
                    mKey = 203;
                    break;
                }
                case 48: {
                    mKey = 75;
                    break;
                }
                case 49: {
                    mKey = 38;
                    break;
                }
                case 50: {
                    mKey = 247;
                    break;
                }
                case 51: {
                    mKey = 184;
                    break;
                }
                case 52: {
                    mKey = 146;
                    break;
                }
                case 53: {
                    mKey = 134;
                    break;
                }
                case 54: {
                    mKey = 200;
                    break;
                }
                case 55: {
                    mKey = 227;
                    break;
                }
                case 56: {
                    mKey = 228;
                    break;
                }
                case 57: {
                    mKey = 253;
                    break;
                }
                case 58: {
                    mKey = 248;
                    break;
                }
                case 59: {
                    mKey = 78;
                    break;
                }
                case 60: {
                    mKey = 206;
                    break;
                }
                case 61: {
                    mKey = 211;
                    break;
                }
                case 62: {
                    mKey = 199;
                    break;
                }
                case 63: {
                    mKey = 13;
                    break;
                }
                case 64: {
                    mKey = 27;
                    break;
                }
                case 65: {
                    mKey = 185;
                    break;
                }
                case 66: {
                    mKey = 81;
                    break;
                }
                case 67: {
                    mKey = 241;
                    break;
                }
                case 68: {
                    mKey = 183;
                    break;
                }
                case 69: {
                    mKey = 197;
                    break;
                }
                case 70: {
                    mKey = 196;
                    break;
                }
                case 71: {
                    mKey = 251;
                    break;
                }
                case 72: {
                    mKey = 67;
                    break;
                }
                case 73: {
                    mKey = 113;
                    break;
                }
                case 74: {
                    mKey = 168;
                    break;
                }
                case 75: {
                    mKey = 233;
                    break;
                }
                case 76: {
                    mKey = 181;
                    break;
                }
                case 77: {
                    mKey = 234;
                    break;
                }
                case 78: {
                    mKey = 104;
                    break;
                }
                case 79: {
                    mKey = 195;
                    break;
                }
                case 80: {
                    mKey = 98;
                    break;
                }
                case 81: {
                    mKey = 218;
                    break;
                }
                case 82: {
                    mKey = 32;
                    break;
                }
                case 83: {
                    mKey = 41;
                    break;
                }
                case 84: {
                    mKey = 5;
                    break;
                }
                case 85: {
                    mKey = 190;
                    break;
                }
                case 86: {
                    mKey = 102;
                    break;
                }
                case 87: {
                    mKey = 186;
                    break;
                }
                case 88: {
                    mKey = 225;
                    break;
                }
                case 89: {
                    mKey = 153;
                    break;
                }
                case 90: {
                    mKey = 80;
                    break;
                }
                case 91: {
                    mKey = 111;
                    break;
                }
                case 92: {
                    mKey = 171;
                    break;
                }
                case 93: {
                    mKey = 177;
                    break;
                }
                case 94: {
                    mKey = 19;
                    break;
                }
                case 95: {
                    mKey = 242;
                    break;
                }
                case 96: {
                    mKey = 58;
                    break;
                }
                case 97: {
                    mKey = 61;
                    break;
                }
                case 98: {
                    mKey = 118;
                    break;
                }
                case 99: {
                    mKey = 217;
                    break;
                }
                case 100: {
                    mKey = 232;
                    break;
                }
                case 101: {
                    mKey = 57;
                    break;
                }
                case 102: {
                    mKey = 167;
                    break;
                }
                case 103: {
                    mKey = 59;
                    break;
                }
                case 104: {
                    mKey = 43;
                    break;
                }
                case 105: {
                    mKey = 224;
                    break;
                }
                case 106: {
                    mKey = 243;
                    break;
                }
                case 107: {
                    mKey = 205;
                    break;
                }
                case 108: {
                    mKey = 108;
                    break;
                }
                case 109: {
                    mKey = 252;
                    break;
                }
                case 110: {
                    mKey = 9;
                    break;
                }
                case 111: {
                    mKey = 235;
                    break;
                }
                case 112: {
                    mKey = 160;
                    break;
                }
                case 113: {
                    mKey = 132;
                    break;
                }
                case 114: {
                    mKey = 8;
                    break;
                }
                case 115: {
                    mKey = 87;
                    break;
                }
                case 116: {
                    mKey = 138;
                    break;
                }
                case 117: {
                    mKey = 202;
                    break;
                }
                case 118: {
                    mKey = 16;
                    break;
                }
                case 119: {
                    mKey = 139;
                    break;
                }
                case 120: {
                    mKey = 26;
                    break;
                }
                case 121: {
                    mKey = 39;
                    break;
                }
                case 122: {
                    mKey = 28;
                    break;
                }
                case 123: {
                    mKey = 93;
                    break;
                }
                case 124: {
                    mKey = 136;
                    break;
                }
                case 125: {
                    mKey = 69;
                    break;
                }
                case 126: {
                    mKey = 135;
                    break;
                }
                case 127: {
                    mKey = 201;
                    break;
                }
                case 128: {
                    mKey = 86;
                    break;
                }
                case 129: {
                    mKey = 90;
                    break;
                }
                case 130: {
                    mKey = 46;
                    break;
                }
                case 131: {
                    mKey = 12;
                    break;
                }
                case 132: {
                    mKey = 156;
                    break;
                }
                case 133: {
                    mKey = 121;
                    break;
                }
                case 134: {
                    mKey = 126;
                    break;
                }
                case 135: {
                    mKey = 229;
                    break;
                }
                case 136: {
                    mKey = 47;
                    break;
                }
                case 137: {
                    mKey = 77;
                    break;
                }
                case 138: {
                    mKey = 163;
                    break;
                }
                case 139: {
                    mKey = 11;
                    break;
                }
                case 140: {
                    mKey = 250;
                    break;
                }
                case 141: {
                    mKey = 36;
                    break;
                }
                case 142: {
                    mKey = 130;
                    break;
                }
                case 143: {
                    mKey = 76;
                    break;
                }
                case 144: {
                    mKey = 114;
                    break;
                }
                case 145: {
                    mKey = 219;
                    break;
                }
                case 146: {
                    mKey = 7;
                    break;
                }
                case 147: {
                    mKey = 124;
                    break;
                }
                case 148: {
                    mKey = 64;
                    break;
                }
                case 149: {
                    mKey = 162;
                    break;
                }
                case 150: {
                    mKey = 51;
                    break;
                }
                case 151: {
                    mKey = 170;
                    break;
                }
                case 152: {
                    mKey = 169;
                    break;
                }
                case 153: {
                    mKey = 159;
                    break;
                }
                case 154: {
                    mKey = 112;
                    break;
                }
                case 155: {
                    mKey = 140;
                    break;
                }
                case 156: {
                    mKey = 127;
                    break;
                }
                case 157: {
                    mKey = 152;
                    break;
                }
                case 158: {
                    mKey = 71;
                    break;
                }
                case 159: {
                    mKey = 33;
                    break;
                }
                case 160: {
                    mKey = 249;
                    break;
                }
                case 161: {
                    mKey = 174;
                    break;
                }
                case 162: {
                    mKey = 147;
                    break;
                }
                case 163: {
                    mKey = 237;
                    break;
                }
                case 164: {
                    mKey = 117;
                    break;
                }
                case 165: {
                    mKey = 215;
                    break;
                }
                case 166: {
                    mKey = 149;
                    break;
                }
                case 167: {
                    mKey = 100;
                    break;
                }
                case 168: {
                    mKey = 70;
                    break;
                }
                case 169: {
                    mKey = 65;
                    break;
                }
                case 170: {
                    mKey = 216;
                    break;
                }
                case 171: {
                    mKey = 244;
                    break;
                }
                case 172: {
                    mKey = 125;
                    break;
                }
                case 173: {
                    mKey = 84;
                    break;
                }
                case 174: {
                    mKey = 2;
                    break;
                }
                case 175: {
                    mKey = 82;
                    break;
                }
                case 176: {
                    mKey = 148;
                    break;
                }
                case 177: {
                    mKey = 239;
                    break;
                }
                case 178: {
                    mKey = 79;
                    break;
                }
                case 179: {
                    mKey = 20;
                    break;
                }
                case 180: {
                    mKey = 209;
                    break;
                }
                case 181: {
                    mKey = 56;
                    break;
                }
                case 182: {
                    mKey = 180;
                    break;
                }
                case 183: {
                    mKey = 85;
                    break;
                }
                case 184: {
                    mKey = 210;
                    break;
                }
                case 185: {
                    mKey = 175;
                    break;
                }
                case 186: {
                    mKey = 188;
                    break;
                }
                case 187: {
                    mKey = 10;
                    break;
                }
                case 188: {
                    mKey = 95;
                    break;
                }
                case 189: {
                    mKey = 18;
                    break;
                }
                case 190: {
                    mKey = 101;
                    break;
                }
                case 191: {
                    mKey = 52;
                    break;
                }
                case 192: {
                    mKey = 245;
                    break;
                }
                case 193: {
                    mKey = 30;
                    break;
                }
                case 194: {
                    mKey = 23;
                    break;
                }
                case 195: {
                    mKey = 63;
                    break;
                }
                case 196: {
                    mKey = 240;
                    break;
                }
                case 197: {
                    mKey = 31;
                    break;
                }
                case 198: {
                    mKey = 54;
                    break;
                }
                case 199: {
                    mKey = 142;
                    break;
                }
                case 200: {
                    mKey = 110;
                    break;
                }
                case 201: {
                    mKey = 88;
                    break;
                }
                case 202: {
                    mKey = 222;
                    break;
                }
                case 203: {
                    mKey = 17;
                    break;
                }
                case 204: {
                    mKey = 105;
                    break;
                }
                case 205: {
                    mKey = 66;
                    break;
                }
                case 206: {
                    mKey = 213;
                    break;
                }
                case 207: {
                    mKey = 109;
                    break;
                }
                case 208: {
                    mKey = 15;
                    break;
                }
                case 209: {
                    mKey = 97;
                    break;
                }
                case 210: {
                    mKey = 22;
                    break;
                }
                case 211: {
                    mKey = 103;
                    break;
                }
                case 212: {
                    mKey = 62;
                    break;
                }
                case 213: {
                    mKey = 187;
                    break;
                }
                case 214: {
                    mKey = 6;
                    break;
                }
                case 215: {
                    mKey = 165;
                    break;
                }
                case 216: {
                    mKey = 214;
                    break;
                }
                case 217: {
                    mKey = 155;
                    break;
                }
                case 218: {
                    mKey = 122;
                    break;
                }
                case 219: {
                    mKey = 141;
                    break;
                }
                case 220: {
                    mKey = 74;
                    break;
                }
                case 221: {
                    mKey = 116;
                    break;
                }
                case 222: {
                    mKey = 204;
                    break;
                }
                case 223: {
                    mKey = 99;
                    break;
                }
                case 224: {
                    mKey = 178;
                    break;
                }
                case 225: {
                    mKey = 106;
                    break;
                }
                case 226: {
                    mKey = 123;
                    break;
                }
                case 227: {
                    mKey = 50;
                    break;
                }
                case 228: {
                    mKey = 3;
                    break;
                }
                case 229: {
                    mKey = 221;
                    break;
                }
                case 230: {
                    mKey = 92;
                    break;
                }
                case 231: {
                    mKey = 191;
                    break;
                }
                case 232: {
                    mKey = 4;
                    break;
                }
                case 233: {
                    mKey = 25;
                    break;
                }
                case 234: {
                    mKey = 254;
                    break;
                }
                case 235: {
                    mKey = 166;
                    break;
                }
                case 236: {
                    mKey = 173;
                    break;
                }
                case 237: {
                    mKey = 137;
                    break;
                }
                case 238: {
                    mKey = 48;
                    break;
                }
                case 239: {
                    mKey = 42;
                    break;
                }
                case 240: {
                    mKey = 115;
                    break;
                }
                case 241: {
                    mKey = 45;
                    break;
                }
                case 242: {
                    mKey = 230;
                    break;
                }
                case 243: {
                    mKey = 29;
                    break;
                }
                case 244: {
                    mKey = 0;
                    break;
                }
                case 245: {
                    mKey = 55;
                    break;
                }
                case 246: {
                    mKey = 172;
                    break;
                }
                case 247: {
                    mKey = 89;
                    break;
                }
                case 248: {
                    mKey = 21;
                    break;
                }
                case 249: {
                    mKey = 145;
                    break;
                }
                case 250: {
                    mKey = 143;
                    break;
                }
                case 251: {
                    mKey = 207;
                    break;
                }
                case 252: {
                    mKey = 128;
                    break;
                }
                case 253: {
                    mKey = 238;
                    break;
                }
                case 254: {
                    mKey = 208;
                    break;
                }
                default: {
                    mKey = 158;
                    break;
                }
            }
            int cMask = (ticket & 0xFF) - mKey;
            if (cMask < 0) {
                cMask += 256;
            }
            int mMask = ((ticket & 0xFFFF) >>> 8) - mKey;
            if (mMask < 0) {
                mMask += 256;
            }
            for (int j = 0; j < carray.length; ++j) {
                if (j % 2 == 0) {
                    carray[j] ^= (char)cMask;
                    cMask = ((cMask >>> 3 | cMask << 5) ^ carray[j]) & 0xFF;
                }
                else {
                    carray[j] ^= (char)mMask;
                    mMask = ((mMask >>> 3 | mMask << 5) ^ carray[j]) & 0xFF;
                }
            }
            ClassScanner.decryptedStrings[i] = new String(carray).intern();
        }
        return ClassScanner.decryptedStrings[i];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    // unpacks the length-prefixed string table from two encoded blobs
    static {
        final String[] strings = new String[12];
        Arrays.fill(strings, "");
        int idx = 0;
        String blob = "";
        int blobLength = "".length();
        char sz = '\u001f';
        int p = -1;
        int key = 106;
        boolean lastBlob = false;
        while (blobLength > 0) {
            ++p;
            final char[] temp = blob.substring(p, p + sz).toCharArray();
            int k = 0;
            do {
                final int mask;
                switch (k % 7) {
                    case 0: {
                        mask = 90;
                        break;
                    }
                    case 1: {
                        mask = 125;
                        break;
                    }
                    case 2: {
                        mask = 113;
                        break;
                    }
                    case 3: {
                        mask = 42;
                        break;
                    }
                    case 4: {
                        mask = 114;
                        break;
                    }
                    case 5: {
                        mask = 42;
                        break;
                    }
                    default: {
                        mask = 24;
                        break;
                    }
                }
                temp[k] = (char) (temp[k] ^ (key ^ mask));
                ++k;
            } while (k < temp.length);
            strings[idx++] = new String(temp).intern();
            p += sz;
            if (p < blobLength) {
                sz = blob.charAt(p);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            sz = '\u000b';
            p = -1;
            key = 23;
            lastBlob = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[12];
    }
}

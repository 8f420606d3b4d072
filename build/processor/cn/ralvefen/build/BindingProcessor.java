/*
 * Wraps ButterKnife's annotation processor so that it runs as usual but writes nothing for any
 * generated source whose type the compiler already knows. init builds the delegate and then swaps
 * its private filer field for a SkippingFiler around the real one. Every later call (supported
 * annotations, process) is handed straight to the delegate. When the delegate asks to create a
 * source file, the wrapper checks the class name first.
 */
package cn.ralvefen.build;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.FileObject;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;

import butterknife.compiler.ButterKnifeProcessor;

/**
 * Runs ButterKnife's processor, but writes no binding whose class is already checked in as a source file
 * (the tree keeps some *_ViewBinding classes of its own; the processor makes the others).
 */
public class BindingProcessor extends AbstractProcessor {
    /**
     * Created with the processor; init must run before process, because only init gives it an
     * environment and the wrapped filer.
     */
    private final ButterKnifeProcessor delegate = new ButterKnifeProcessor();

    @Override
    public synchronized void init(ProcessingEnvironment env) {
        super.init(env);
        // The reflective swap below comes after the delegate's init, so any value init stores in
        // the field is replaced and the wrapper is not overwritten.
        delegate.init(env);
        try {
            // Looks up the field by name on ButterKnifeProcessor itself; if it is missing or
            // inaccessible, processing fails at once with IllegalStateException.
            Field field = ButterKnifeProcessor.class.getDeclaredField("filer");
            field.setAccessible(true);
            field.set(delegate, new SkippingFiler(env.getFiler()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Claims exactly the annotations the delegate handles, so the compiler routes the same
        // rounds here.
        return delegate.getSupportedAnnotationTypes();
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Accepts whatever source level the running compiler supports, rather than asking the
        // delegate.
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        return delegate.process(annotations, roundEnv);
    }

    /**
     * Inner class, so it can reach processingEnv, which super.init set, to look types up. Only
     * createSourceFile differs from the wrapped filer; the other methods pass straight through.
     */
    private class SkippingFiler implements Filer {
        private final Filer filer;

        SkippingFiler(Filer filer) {
            this.filer = filer;
        }

        @Override
        public JavaFileObject createSourceFile(CharSequence name, Element... originatingElements) throws IOException {
            // A non-null element means a type with this name already exists in the sources or
            // classpath being compiled, so writing another file for it would duplicate that class.
            if (processingEnv.getElementUtils().getTypeElement(name) != null) {
                return new SimpleJavaFileObject(URI.create("skipped:/" + name), JavaFileObject.Kind.SOURCE) {
                    @Override
                    public Writer openWriter() {
                        return new java.io.StringWriter();
                    }

                    @Override
                    public OutputStream openOutputStream() {
                        return new java.io.ByteArrayOutputStream();
                    }
                };
            }
            // Unknown names get a real file from the compiler's filer.
            return filer.createSourceFile(name, originatingElements);
        }

        @Override
        public JavaFileObject createClassFile(CharSequence name, Element... originatingElements) throws IOException {
            return filer.createClassFile(name, originatingElements);
        }

        @Override
        public FileObject createResource(JavaFileManager.Location location, CharSequence pkg, CharSequence relativeName,
                Element... originatingElements) throws IOException {
            return filer.createResource(location, pkg, relativeName, originatingElements);
        }

        @Override
        public FileObject getResource(JavaFileManager.Location location, CharSequence pkg, CharSequence relativeName)
                throws IOException {
            return filer.getResource(location, pkg, relativeName);
        }
    }
}
